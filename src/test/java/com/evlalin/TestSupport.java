package com.evlalin;

import android.util.SparseArray;

import com.evlalin.activities.MainActivity;
import com.evlalin.activities.ParentActivity;
import com.evlalin.activities.SubChildActivity;
import com.evlalin.database.DBManager;
import com.evlalin.dto.Child;
import com.evlalin.dto.ChildMeasurments;
import com.evlalin.dto.ChildVaccine;
import com.evlalin.dto.VaccinationNotification;

import java.lang.reflect.Field;
import java.util.ArrayList;

/** Puts the app's process-wide state back as a fresh install has it; Robolectric keeps statics between tests. */
public class TestSupport {

    public static void reset() throws Exception {
        DBManager manager = DBManager.getInstance();
        if (manager != null) {
            manager.getHelper().close();
        }
        setStatic(DBManager.class, "instance", null);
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
        setStatic(MainActivity.class, "lastChildId", -1);
        setStatic(ParentActivity.class, "lastChildId", -1);
        setStatic(ParentActivity.class, "notificationArray", new ArrayList<VaccinationNotification>());
    }

    static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
