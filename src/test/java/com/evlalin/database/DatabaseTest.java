/*
 * Exercises DBManager and the DAO classes against a real SQLite file under Robolectric. It covers
 * the bundled data seen on first init, stored rows surviving a reset, and insert, update, lookup
 * and delete for parents, children, countries, vaccinations, doses, notifications and
 * measurements, plus wiping every table and then the file. Rows are made through TestSupport and
 * the two private helpers, then read back through new DAO instances, so each assertion checks what
 * reached the database.
 */
package com.evlalin.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.evlalin.TestSupport;
import com.evlalin.database.dao.ChildDao;
import com.evlalin.database.dao.ChildMeasurmentsDao;
import com.evlalin.database.dao.ChildVaccineDao;
import com.evlalin.database.dao.CountryDao;
import com.evlalin.database.dao.NotificationDao;
import com.evlalin.database.dao.ParentDao;
import com.evlalin.database.dao.VaccinationDao;
import com.evlalin.dto.Child;
import com.evlalin.dto.ChildMeasurments;
import com.evlalin.dto.ChildVaccine;
import com.evlalin.dto.Country;
import com.evlalin.dto.Parent;
import com.evlalin.dto.Vaccination;
import com.evlalin.dto.VaccinationNotification;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Runs before each test, so every test starts from the state TestSupport.reset sets up.
     */
    @Before
    public void freshInstall() throws Exception {
        TestSupport.reset();
    }

    /**
     * Inserts a notification for the given child and bundled vaccination id, with the title "t"
     * plus the days, so a title such as t7 shows which row was read back. It returns the inserted
     * object for a later update or delete.
     */
    private VaccinationNotification notification(Child child, int vaccinationId, int days) {
        VaccinationNotification n = new VaccinationNotification();
        n.setChild(child);
        n.setVaccination(new VaccinationDao().findItemByID(vaccinationId + ""));
        n.setDays(days);
        n.setTitle("t" + days);
        new NotificationDao().insert(n);
        return n;
    }

    /**
     * Records a dose of the bundled vaccination with dateTaken set to 1000 times its id (1000 for
     * id 1, 2000 for id 2), so each vaccination's dose carries a distinct date.
     */
    private ChildVaccine taken(Child child, int vaccinationId) {
        return TestSupport.recordDose(child, new VaccinationDao().findItemByID(vaccinationId + ""), 1000L * vaccinationId);
    }

    @Test
    public void firstUseCopiesBundledDatabaseAndUpgradesIt() throws Exception {
        // Bundled contents after the first init: three countries with 966 first, id 2 named Egypt
        // in English, and 42 vaccinations, where index 18 belongs to country 20, is optional and
        // has the Arabic name checked below.
        DBManager.init(app);
        List<Country> countries = new CountryDao().findAllItems();
        assertEquals(3, countries.size());
        assertEquals(966, countries.get(0).getCode());
        assertEquals("Egypt", new CountryDao().findItemByID("2").getNameEN());
        List<Vaccination> vaccinations = new VaccinationDao().findAllItems();
        assertEquals(42, vaccinations.size());
        assertEquals(20, vaccinations.get(18).getCountry().getCode());
        assertTrue(vaccinations.get(18).isOptional());
        assertEquals("لقاح المكورات الرئوية", vaccinations.get(18).getVaccinationName().getNameAR());
        assertTrue(app.getDatabasePath("vaccinations_android.sqlite").exists());

        // A notification written before the reset must still be there after a second init, with
        // its child, vaccination and title links intact.
        Child child = TestSupport.saveChild("سامي", 30);
        notification(child, 3, 7);
        TestSupport.reset(); // restart: the stored rows stay, the asset is not copied again
        DBManager.init(app);
        List<VaccinationNotification> stored = new NotificationDao().findAllItems();
        assertEquals(1, stored.size());
        assertEquals("سامي", stored.get(0).getChild().getName());
        assertEquals(60, stored.get(0).getVaccination().getVaccinationDateByDays());
        assertEquals("t7", stored.get(0).getTitle());
    }

    @Test
    public void parentAndChildAreStoredFoundUpdatedAndDeleted() {
        // The parent's country changes from code 20 to the country with id 3, code 971, which is
        // checked by reading the parent back by id 1.
        Parent parent = TestSupport.saveParent(20);
        assertEquals(20, new ParentDao().findAllItems().get(0).getCountry().getCode());
        parent.setCountry(new CountryDao().findItemByID("3"));
        new ParentDao().update(parent);
        assertEquals(971, new ParentDao().findItemByID("1").getCountry().getCode());

        Child child = TestSupport.saveChild("سامي", 30);
        child.setName("هدى");
        new ChildDao().update(child);
        // The child's new name is stored, and its parent link resolves to the updated country 971.
        Child found = new ChildDao().findItemByID(child.getId());
        assertEquals("هدى", found.getName());
        assertEquals(971, found.getParent().getCountry().getCode());
        new ChildDao().delete(found);
        new ParentDao().delete(parent);
        assertNull(new ChildDao().findItemByID(child.getId()));
        assertTrue(new ParentDao().findAllItems().isEmpty());
    }

    @Test
    public void countryAndVaccinationAreStoredUpdatedAndDeleted() {
        DBManager.init(app);
        Country country = new Country();
        country.setCode(962);
        country.setNameAR("الأردن");
        new CountryDao().insert(country);
        country.setNameEN("Jordan");
        new CountryDao().insert(country); // createOrUpdate: same row
        // The three bundled countries plus the one row inserted twice give four.
        assertEquals(4, new CountryDao().findAllItems().size());
        Vaccination vaccination = new VaccinationDao().findItemByID("1");
        // Reassigning vaccination 1 and reading it again shows the English name set before the
        // second country insert, along with the new day offset.
        vaccination.setCountry(country);
        vaccination.setVaccinationDateByDays(30);
        new VaccinationDao().update(vaccination);
        vaccination = new VaccinationDao().findItemByID("1");
        assertEquals("Jordan", vaccination.getCountry().getNameEN());
        assertEquals(30, vaccination.getVaccinationDateByDays());
        new VaccinationDao().delete(vaccination);
        new CountryDao().delete(country);
        assertNull(new VaccinationDao().findItemByID("1"));
        assertNull(new CountryDao().findItemByID(country.getId() + ""));
        // Deleting vaccination 1 leaves 41 of the 42 bundled rows.
        assertEquals(41, new VaccinationDao().findAllItems().size());
    }

    @Test
    public void childVaccinesAreDeletedByIdOrByChild() {
        TestSupport.saveParent(966);
        Child sami = TestSupport.saveChild("سامي", 30);
        Child huda = TestSupport.saveChild("هدى", 200);
        ChildVaccine first = taken(sami, 1);
        ChildVaccine second = taken(sami, 2);
        ChildVaccine hers = taken(huda, 1);
        // A change to dateTaken alone, once updated, must show up on a fresh lookup.
        second.setDateTaken(5);
        new ChildVaccineDao().update(second);
        assertEquals(5, new ChildVaccineDao().findItemByID(second.getId() + "").getDateTaken());

        // From three doses, deleting the first by id leaves two; deleteByChildID then removes this
        // child's remaining dose and keeps the other child's.
        new ChildVaccineDao().deleteByID(first.getId() + "");
        assertNull(new ChildVaccineDao().findItemByID(first.getId() + ""));
        assertEquals(2, new ChildVaccineDao().findAllItems().size());
        new ChildVaccineDao().deleteByChildID(sami.getId() + "");
        List<ChildVaccine> left = new ChildVaccineDao().findAllItems();
        assertEquals(1, left.size());
        assertEquals(hers.getId(), left.get(0).getId());
        new ChildVaccineDao().delete(left.get(0));
        assertTrue(new ChildVaccineDao().findAllItems().isEmpty());
    }

    @Test
    public void notificationsAreFoundByChildAndDays() {
        TestSupport.saveParent(966);
        Child sami = TestSupport.saveChild("سامي", 30);
        Child huda = TestSupport.saveChild("هدى", 200);
        // Four rows are stored: this child at day 7 for vaccinations 3 and 4, this child at day
        // -1, and the other child at day 7. Lookups must leave out the other child, so day 7 gives
        // 2, day -1 gives 1 and day 1 gives none, while the lookup by child alone gives 3.
        VaccinationNotification week = notification(sami, 3, 7);
        notification(sami, 4, 7);
        notification(sami, 3, -1);
        notification(huda, 3, 7);
        NotificationDao dao = new NotificationDao();
        assertEquals(2, dao.findItemByChildIDAndDays(sami.getId() + "", 7).size());
        assertEquals(1, dao.findItemByChildIDAndDays(sami.getId() + "", -1).size());
        assertTrue(dao.findItemByChildIDAndDays(sami.getId() + "", 1).isEmpty());
        assertEquals(3, dao.findItemByChildID(sami.getId() + "").size());

        // Moving a notification to day 1 makes it findable there, and deleting it empties that day
        // again.
        week.setDays(1);
        dao.update(week);
        assertEquals(1, dao.findItemByChildIDAndDays(sami.getId() + "", 1).size());
        dao.delete(week);
        assertTrue(dao.findItemByChildIDAndDays(sami.getId() + "", 1).isEmpty());
        // deleteAll removes this child's two remaining rows and leaves the other child's one; the
        // no-argument delete then empties the table.
        dao.deleteAll(new ArrayList<VaccinationNotification>(dao.findItemByChildID(sami.getId() + "")));
        assertEquals(1, dao.findAllItems().size());
        dao.delete();
        assertTrue(dao.findAllItems().isEmpty());
    }

    @Test
    public void measurementsAreStoredUpdatedAndDeleted() {
        TestSupport.saveParent(966);
        Child sami = TestSupport.saveChild("سامي", 30);
        // Weight is set before the insert and length only before the update, so a lookup that
        // shows both proves the update stores the whole object.
        ChildMeasurments m = new ChildMeasurments();
        m.setChild(sami);
        m.setWeight(4);
        new ChildMeasurmentsDao().insert(m);
        m.setLength(52);
        new ChildMeasurmentsDao().update(m);
        ChildMeasurments found = new ChildMeasurmentsDao().findItemByID(m.getId() + "");
        assertEquals(52, found.getLength());
        assertEquals(4, found.getWeight());
        assertEquals("سامي", found.getChild().getName());
        new ChildMeasurmentsDao().delete(found);
        assertTrue(new ChildMeasurmentsDao().findAllItems().isEmpty());
    }

    @Test
    public void clearTablesEmptiesEveryTableAndDeleteDatabaseRemovesTheFile() {
        // Fills the parent, child, dose, notification and measurement tables before clearTables;
        // the bundled countries and vaccinations must be gone afterwards too.
        TestSupport.saveParent(966);
        Child sami = TestSupport.saveChild("سامي", 30);
        taken(sami, 1);
        notification(sami, 1, 7);
        ChildMeasurments m = new ChildMeasurments();
        m.setChild(sami);
        new ChildMeasurmentsDao().insert(m);

        DatabaseHelper helper = DBManager.getInstance().getHelper();
        helper.clearTables();
        assertTrue(new ParentDao().findAllItems().isEmpty());
        assertTrue(new ChildDao().findAllItems().isEmpty());
        assertTrue(new CountryDao().findAllItems().isEmpty());
        assertTrue(new VaccinationDao().findAllItems().isEmpty());
        assertTrue(new ChildVaccineDao().findAllItems().isEmpty());
        assertTrue(new ChildMeasurmentsDao().findAllItems().isEmpty());
        assertTrue(new NotificationDao().findAllItems().isEmpty());

        // The file handle is taken before deleteDatabase so its absence can be checked afterwards.
        File file = app.getDatabasePath("vaccinations_android.sqlite");
        helper.deleteDatabase(app);
        assertFalse(file.exists());
    }
}
