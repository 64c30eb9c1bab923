/*
 * Checks that the asset parsers return the same countries and vaccinations, in the same order, as
 * the database that DBManager.init sets up. Items are compared one by one at matching indexes.
 */
package com.evlalin.data;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.evlalin.Global;
import com.evlalin.TestSupport;
import com.evlalin.database.DBManager;
import com.evlalin.database.dao.CountryDao;
import com.evlalin.database.dao.VaccinationDao;
import com.evlalin.dto.Country;
import com.evlalin.dto.Vaccination;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ParsersTest {

    @Before
    public void freshInstall() throws Exception {
        TestSupport.reset();
    }

    @Test
    public void assetsGiveTheBundledCountriesAndVaccinations() {
        Context app = RuntimeEnvironment.getApplication();
        DBManager.init(app);
        List<Country> stored = new CountryDao().findAllItems();
        List<Vaccination> storedVaccinations = new VaccinationDao().findAllItems();

        // Items are paired by index, so the parser must return countries in the same order as the
        // database.
        List<Country> countries = new CountriesParser(app).parse();
        assertEquals(stored.size(), countries.size());
        for (int i = 0; i < stored.size(); i++) {
            assertEquals(stored.get(i).getCode(), countries.get(i).getCode());
            assertEquals(stored.get(i).getNameAR(), countries.get(i).getNameAR());
        }

        // Global.countries is filled from the freshly parsed list before VaccineParser is created
        // and run.
        Global.countries = countries;
        List<Vaccination> vaccinations = new VaccineParser(app).parse();
        assertEquals(42, vaccinations.size());
        for (int i = 0; i < storedVaccinations.size(); i++) {
            Vaccination db = storedVaccinations.get(i);
            Vaccination xml = vaccinations.get(i);
            // The parsed otherNameAR is expected to hold the database's other Arabic name when it
            // is present, and otherwise the Arabic name of the linked vaccination name.
            String name = db.getOtherNameAR() != null ? db.getOtherNameAR()
                    : db.getVaccinationName().getNameAR();
            assertEquals(db.getId(), xml.getId());
            assertEquals(db.getCountry().getCode(), xml.getCountry().getCode());
            assertEquals(name, xml.getOtherNameAR());
            assertEquals(db.getVaccinationDateByDays(), xml.getVaccinationDateByDays());
            // The stored date is the day offset in milliseconds; for example, 1 day gives 1 × 24 ×
            // 60 × 60 × 1000 = 86,400,000.
            assertEquals(db.getVaccinationDateByDays() * 24 * 60 * 60 * 1000, db.getVaccinationDate());
        }
    }
}
