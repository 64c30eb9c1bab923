/*
 * Test helpers that return the app's static state to a fresh-process state, start the app from its
 * splash screen, and write parents, children and recorded doses into the database through the
 * DAOs. A typical test saves a parent, then children, then calls reset. The next activity then
 * loads everything from the database file, as on a new launch.
 */
package com.evlalin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.SparseArray;

import com.evlalin.activities.MainActivity;
import com.evlalin.activities.ParentActivity;
import com.evlalin.activities.SplashActivity;
import com.evlalin.activities.SubChildActivity;
import com.evlalin.data.DataAccessManager;
import com.evlalin.database.DBManager;
import com.evlalin.database.dao.ChildDao;
import com.evlalin.database.dao.ChildVaccineDao;
import com.evlalin.database.dao.ParentDao;
import com.evlalin.dto.Child;
import com.evlalin.dto.ChildMeasurments;
import com.evlalin.dto.ChildVaccine;
import com.evlalin.dto.Country;
import com.evlalin.dto.Gender;
import com.evlalin.dto.Parent;
import com.evlalin.dto.Vaccination;
import com.evlalin.dto.VaccinationNotification;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.time.Duration;
import java.util.Calendar;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Puts the app's process-wide state back as a new process has it (Robolectric keeps statics
 * between tests); the database file stays, so reset after saving is a restart of the app.
 */
public class TestSupport {

    /**
     * The helper is closed before DBManager.instance is cleared, because the next init builds a
     * new helper on the same database file. Clearing instance makes DBManager.init create a new
     * manager on the next call.
     */
    public static void reset() throws Exception {
        DBManager manager = DBManager.getInstance();
        if (manager != null) {
            manager.getHelper().close();
        }
        setStatic(DBManager.class, "instance", null);
        // Countries, vaccinations and the parent are set to null, for loadBasicData and
        // loadParentData to refill. The collections get empty instances rather than null, so
        // screens opened next find nothing left from earlier.
        Global.countries = null;
        Global.vaccinations = null;
        Global.parent = null;
        Global.children = new SparseArray<Child>();
        Global.childrenVaccinations = new ArrayList<ChildVaccine>();
        Global.vaccinationNotifications = new ArrayList<VaccinationNotification>();
        Global.childrenMeasurments = new ArrayList<ChildMeasurments>();
        MainActivity.notificationArray = new ArrayList<VaccinationNotification>();
        MainActivity.instance = null;
        SubChildActivity.child = null;
        SubChildActivity.days = null;
        SubChildActivity.isOptional = false;
        // The two lastChildId fields are written through reflection and set to -1.
        setStatic(MainActivity.class, "lastChildId", -1);
        setStatic(ParentActivity.class, "lastChildId", -1);
    }

    /** Starts the app at its splash screen and returns the screen that opens after two seconds. */
    @SuppressWarnings("unchecked")
    public static Activity startApp() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advancing the main looper two seconds runs the splash screen's delayed start. The
        // started intent then names the class to build, so this works whichever screen the app
        // opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        Class<Activity> screen = (Class<Activity>) Class.forName(next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Opens the bundled database and saves the parent with the country of that code. */
    public static Parent saveParent(int countryCode) {
        Context app = RuntimeEnvironment.getApplication();
        // init does nothing if a manager already exists, so calling this after reset reopens the
        // database.
        DBManager.init(app);
        DataAccessManager.loadBasicData(app);
        Parent parent = new Parent();
        // Searches the countries loadBasicData filled. If no country has the code, the parent is
        // saved with no country; if several match, the last one wins.
        for (Country country : Global.countries) {
            if (country.getCode() == countryCode) {
                parent.setCountry(country);
            }
        }
        new ParentDao().insert(parent);
        // Reloading puts the stored parent, with its generated id, into Global.parent, which
        // saveChild links each child to.
        DataAccessManager.loadParentData(app);
        return Global.parent;
    }

    /** Saves a boy of the parent's, born at midnight the given number of days ago. */
    public static Child saveChild(String name, int ageInDays) {
        // The birth date is today's midnight minus ageInDays days. For example, age 70 gives
        // midnight 70 calendar days back, so the age always counts whole days.
        Calendar birthday = Calendar.getInstance();
        birthday.set(Calendar.HOUR_OF_DAY, 0);
        birthday.set(Calendar.MINUTE, 0);
        birthday.set(Calendar.SECOND, 0);
        birthday.set(Calendar.MILLISECOND, 0);
        birthday.add(Calendar.DAY_OF_YEAR, -ageInDays);
        Child child = new Child();
        child.setName(name);
        child.setGender(Gender.MALE);
        child.setBirthDate(birthday.getTimeInMillis());
        // saveParent must run first so the child is linked to a stored parent rather than null.
        child.setParent(Global.parent);
        new ChildDao().insert(child);
        DataAccessManager.loadChildrenData(RuntimeEnvironment.getApplication());
        // Returns the instance reloaded into Global.children under the id set on insert, not the
        // local object.
        return Global.children.get(child.getId());
    }

    /** Records through the DAO that the child took the vaccination on that date. */
    public static ChildVaccine recordDose(Child child, Vaccination vaccination, long dateTaken) {
        // The date is stored as given, with no checks; the tests pass 0 or the birth date.
        ChildVaccine dose = new ChildVaccine();
        dose.setChild(child);
        dose.setVaccination(vaccination);
        dose.setDateTaken(dateTaken);
        new ChildVaccineDao().insert(dose);
        return dose;
    }

    /**
     * Writes a static field by exact name with access checks lifted; a wrong name throws
     * NoSuchFieldException.
     */
    static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
