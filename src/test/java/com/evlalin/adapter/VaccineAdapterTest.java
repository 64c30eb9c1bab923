/*
 * Checks, under Robolectric, that VaccineAdapter turns the country-966 vaccinations, grouped by
 * day offset, into one list row per group with an age label and a coloured status icon, and that
 * clicking a row starts SubChildActivity. The test records doses, builds MainActivity as the
 * adapter's context, groups Global.vaccinations itself, and lays out a ListView tall enough to
 * create every row. It then reads the rows' views and the intent the activity shadow reports as
 * started next.
 */
package com.evlalin.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evlalin.Global;
import com.evlalin.R;
import com.evlalin.TestSupport;
import com.evlalin.activities.MainActivity;
import com.evlalin.activities.SubChildActivity;
import com.evlalin.dto.Child;
import com.evlalin.dto.Vaccination;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VaccineAdapterTest {

    /**
     * Runs before each test, so every test starts from the state TestSupport.reset sets up.
     */
    @Before
    public void freshInstall() throws Exception {
        TestSupport.reset();
    }

    /**
     * Returns the resource id that the row's status ImageView drawable was created from, read
     * through its Robolectric shadow, so it can be compared with R.drawable constants.
     */
    private static int icon(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.vcc_date_btn)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void groupsShowAgeAndStateAndOpenSubChild() {
        TestSupport.saveParent(966);
        Child child = TestSupport.saveChild("سامي", 90);
        for (Vaccination v : Global.vaccinations) {
            // day 0 all taken, day 60 one of three taken, day 120 none
            if (v.getId() <= 3) {
                TestSupport.recordDose(child, v, 0);
            }
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Builds the grouping the adapter takes: each day offset maps to the vaccinations due on
        // that day, for country 966 only, the same code the saved parent uses.
        HashMap<Long, List<Vaccination>> groups = new HashMap<Long, List<Vaccination>>();
        for (Vaccination v : Global.vaccinations) {
            if (v.getCountry().getCode() == 966) {
                long days = v.getVaccinationDateByDays();
                if (groups.get(days) == null) {
                    groups.put(days, new ArrayList<Vaccination>());
                }
                groups.get(days).add(v);
            }
        }
        // Sorting makes adapter position follow ascending day offset, so position 0 is day 0,
        // position 1 is day 60 and position 2 is day 120, as checked below.
        List<Long> ages = new ArrayList<Long>(groups.keySet());
        Collections.sort(ages);
        VaccineAdapter adapter = new VaccineAdapter(main, groups, ages, child);
        ListView list = new ListView(main);
        list.setAdapter(adapter);
        list.setOnItemClickListener(adapter);
        // An exact 480 by 4000 pixel measure and layout makes the ListView create a child view for
        // every group rather than only a screenful; the seven groups give seven children.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);

        assertEquals(7, list.getChildCount());
        View day0 = list.getChildAt(0), day60 = list.getChildAt(1), day120 = list.getChildAt(2);
        assertEquals("1 يوم", ((TextView) day0.findViewById(R.id.vcc_name)).getText().toString());
        assertEquals("2 شهر", ((TextView) day60.findViewById(R.id.vcc_name)).getText().toString());
        assertEquals("4 شهور", ((TextView) day120.findViewById(R.id.vcc_name)).getText().toString());
        // The date text is hidden on the partly taken day-60 row.
        assertEquals(View.GONE, day60.findViewById(R.id.vcc_date).getVisibility());
        assertEquals(R.drawable.green, icon(day0));
        assertEquals(R.drawable.red, icon(day60));
        assertEquals(R.drawable.yellow, icon(day120));

        // Clicking position 1 must start SubChildActivity and pass it the child and that group's
        // day offset through SubChildActivity's static fields.
        list.performItemClick(day60, 1, 1);
        assertEquals(SubChildActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertSame(child, SubChildActivity.child);
        assertEquals(Long.valueOf(60), SubChildActivity.days);
    }
}
