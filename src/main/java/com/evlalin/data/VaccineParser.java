/*
 * Turns each ROW of Vaccination.xml into a Vaccination with an id, a country, a name and a day
 * offset. The country is matched against Global.countries, so that list must be loaded before
 * parse runs.
 */
package com.evlalin.data;

import android.content.Context;

import com.evlalin.Global;
import com.evlalin.dto.Country;
import com.evlalin.dto.Vaccination;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class VaccineParser extends XMLParser
{
	private static final String FILE_NAME = "Vaccination.xml"; 

	public VaccineParser(Context context) {
		super(context, FILE_NAME);
	}

	@Override
	public List<Vaccination> parse() 
	{
		String xml = getXml();

		Document doc = getDomElement(xml); // getting DOM element

		NodeList nl = doc.getElementsByTagName("ROW");
		
		ArrayList<Vaccination> vaccinations = new ArrayList<Vaccination>();
		
		for (int i = 0; i < nl.getLength(); i++) 
		{
			Element e = (Element) nl.item(i);
			
			// create object
			Vaccination vaccination  = new Vaccination();
			
			int id = Integer.parseInt(e.getAttribute("VaccinatinID"));
			
			vaccination.setId(id);
			
			int code = Integer.parseInt(e.getAttribute("CountryCode"));
			
			// The loop never breaks, so with duplicate codes the last match wins, and no match
			// leaves the country unset.
			for(Country country : Global.countries)
			{
				if (country.getCode() == code)
				{
					vaccination.setCountry(country);
				}
			} 
			
			vaccination.setOtherNameAR(e.getAttribute("ArName"));

			
			// The attribute may hold a fraction and is floored, so 42.7 gives 42 days.
			int vaccinationDays = (int) Math.floor(Double.parseDouble(e.getAttribute("VDateTime")));
			
			vaccination.setVaccinationDateByDays(vaccinationDays);
			
			vaccinations.add(vaccination);
		}
		
		return vaccinations;
	}
}
