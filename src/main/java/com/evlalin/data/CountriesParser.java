/*
 * Reads the XML text the base class loads for Country.xml, parses it into a DOM, and turns every
 * ROW element, in document order, into a Country carrying its CountryCode and CountryName
 * attributes.
 */
package com.evlalin.data;

import android.content.Context;

import com.evlalin.dto.Country;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class CountriesParser extends XMLParser
{
	private static final String FILE_NAME = "Country.xml"; 

	public CountriesParser(Context context) {
		super(context, FILE_NAME);
	}

	@Override
	public List<Country> parse() 
	{
		String xml = getXml();

		Document doc = getDomElement(xml); // getting DOM element

		NodeList nl = doc.getElementsByTagName("ROW");
		
		ArrayList<Country> countries = new ArrayList<Country>();
		
		for (int i = 0; i < nl.getLength(); i++) 
		{
			Element e = (Element) nl.item(i);
			
			// create object
			Country country  = new Country();
			
			// A missing or non-numeric CountryCode makes parseInt throw NumberFormatException,
			// which ends the whole parse.
			int code = Integer.parseInt(e.getAttribute("CountryCode"));
			
			country.setCode(code);
			country.setNameAR(e.getAttribute("CountryName"));
			
			countries.add(country);
		}
		
		return countries;
	}
}
