/*
 * Robolectric tests of the vaccination lists: main's page of age groups for one child and the list
 * of a single age group, opened through SubChildActivity's static child and days. Tests save a
 * child of a given age in days, record doses at days after birth through record, and read rows
 * through text and image, which turn hidden labels into empty strings and drawables into resource
 * ids. Recording a date goes from a tap, through a question for doses not yet due, to the date
 * picker and a question on applying the date to the whole group; stored checks the resulting
 * ChildVaccine rows. The tall screen qualifier lets the list lay out every row, so getChildAt
 * reaches later rows.
 */
package com.evlalin.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evlalin.Global;
import com.evlalin.R;
import com.evlalin.TestSupport;
import com.evlalin.activities.MainActivity;
import com.evlalin.activities.SubChildActivity;
import com.evlalin.data.DataAccessManager;
import com.evlalin.database.dao.ChildVaccineDao;
import com.evlalin.dto.Child;
import com.evlalin.dto.ChildVaccine;
import com.evlalin.dto.Vaccination;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 3 and 4: the child's page (NewChildVaccineAdapter) and an age group (ChildVaccineAdapter). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class ScheduleTest {

    /**
     * Set by each test before afterBirth or record is used, as both read it.
     */
    private Child child;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        // Every test has a Saudi parent, the country that due filters on.
        TestSupport.saveParent(966);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View root, int id) {
        TextView view = (TextView) root.findViewById(id);
        // A hidden label reads as empty, so hidden and blank labels compare alike.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
    }

    private static String text(Dialog dialog, int id) {
        return text(dialog.getWindow().getDecorView(), id);
    }

    private static int image(View row, int id) {
        // Gives the resource id the drawable was made from, for comparison with R.drawable values.
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** The vaccinations of the parent's country due at that day, in schedule order. */
    private static Vaccination due(int days, int index) {
        // index counts only matches: due(60, 1) is the second 60-day vaccination in
        // Global.vaccinations order; found grows only once country and day both match, and null
        // comes back when there are fewer matches.
        int found = 0;
        for (Vaccination vaccination : Global.vaccinations) {
            if (vaccination.getCountry().getCode() == 966 && vaccination.getVaccinationDateByDays() == days && found++ == index) {
                return vaccination;
            }
        }
        return null;
    }

    private Calendar afterBirth(int days) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(child.getBirthDate());
        // Negative days give a day before birth, as the too-early date check uses.
        day.add(Calendar.DAY_OF_YEAR, days);
        return day;
    }

    private void record(Vaccination vaccination, Calendar day) {
        TestSupport.recordDose(child, vaccination, day.getTimeInMillis());
        // Reloads the children data so screens built afterwards see the new dose.
        DataAccessManager.loadChildrenData(RuntimeEnvironment.getApplication());
    }

    private static String taken(Calendar day) {
        // Pattern y/M/d writes month and day without zero padding, the form the row label must
        // equal.
        return string(R.string.vaccinedone) + " " + new SimpleDateFormat("y/M/d").format(day.getTime());
    }

    private static Dialog latest() {
        idle();
        return ShadowDialog.getLatestDialog();
    }

    private static DatePickerDialog pick(DatePickerDialog picker, Calendar day) {
        // updateDate takes a month counted from zero, as Calendar.MONTH is.
        picker.getDatePicker().updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The same picker is returned so a rejected date can be followed by another pick while it
        // stays open.
        return picker;
    }

    private static DatePickerDialog tapDate(ListView list, int row) {
        list.getChildAt(row).findViewById(R.id.vcc_late).performClick();
        // The cast holds only where the tap opens the picker straight away; a dose not yet due
        // asks a question first.
        return (DatePickerDialog) latest();
    }

    private static ListView group(Child child, long days) {
        // SubChildActivity reads these static fields when built; -1 gives the optional list.
        SubChildActivity.child = child;
        SubChildActivity.days = days;
        SubChildActivity group = Robolectric.buildActivity(SubChildActivity.class).setup().get();
        idle();
        return (ListView) group.findViewById(R.id.vcc_list);
    }

    private static List<ChildVaccine> stored() {
        return new ChildVaccineDao().findAllItems();
    }

    @Test
    public void childPageShowsAgeSummaryAndAgeGroups() throws Exception {
        child = TestSupport.saveChild("سامي", 70);
        // Both birth doses are recorded, so the birth row shows as taken.
        record(due(0, 0), afterBirth(0));
        record(due(0, 1), afterBirth(0));
        TestSupport.reset();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // At 70 days the age reads 2 months and some days, and the next group follows after 1
        // month and some days.
        assertTrue(text(main.findViewById(R.id.pager), R.id.age).startsWith("2 شهر و "));
        assertEquals(" 3 " + string(R.string.vaccine), text(main.findViewById(R.id.pager), R.id.summary));
        assertTrue(text(main.findViewById(R.id.pager), R.id.summaryadvance).startsWith(" " + string(R.string.after) + " 1 شهر و "));

        ListView list = (ListView) main.findViewById(R.id.vcc_list);
        // Seven age groups: row 0 is birth, row 1 a group already late at 70 days, row 2 a group
        // not yet due.
        assertEquals(7, list.getAdapter().getCount());
        View birth = list.getChildAt(0);
        assertEquals(R.drawable.taken, image(birth, R.id.vaccinestate));
        assertEquals(taken(afterBirth(0)), text(birth, R.id.vcc_remaining));
        View late = list.getChildAt(1);
        assertEquals(R.drawable.late, image(late, R.id.vaccinestate));
        assertTrue(text(late, R.id.vcc_remaining).startsWith(string(R.string.lating) + " "));
        View notYet = list.getChildAt(2);
        assertEquals(R.drawable.notyet, image(notYet, R.id.vaccinestate));
        assertEquals("", text(notYet, R.id.vcc_remaining));

        late.findViewById(R.id.descrtionArea).performClick();
        assertEquals("اللقاح السداسي (الجرعة الأولى)", text(latest(), R.id.txt_title));
        // Clicking a group row opens its list with that group's day, 120 for row 2.
        list.performItemClick(notYet, 2, 2);
        assertEquals(SubChildActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(120L, (long) SubChildActivity.days);
    }

    @Test
    public void recycledRowShowsItsLateLabel() throws Exception {
        child = TestSupport.saveChild("سامي", 70);
        TestSupport.reset();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        ListView list = (ListView) main.findViewById(R.id.vcc_list);
        View notYet = list.getAdapter().getView(2, null, list);
        // Reusing the not-yet row as convertView must still set the late label.
        View late = list.getAdapter().getView(1, notYet, list);
        assertTrue(text(late, R.id.vcc_remaining).startsWith(string(R.string.lating) + " "));
    }

    @Test
    public void ageGroupRecordsTheDateForAllItsDoses() throws Exception {
        child = TestSupport.saveChild("سامي", 130);
        TestSupport.reset();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        idle();
        ListView page = (ListView) main.findViewById(R.id.vcc_list);
        // Row 3 is a group not yet due at 130 days, and its list holds two doses.
        page.performItemClick(page.getChildAt(3), 3, 3);
        Intent open = shadowOf(main).getNextStartedActivity();
        // Main is paused and stopped as when covered, so the later restart and resume must show
        // the new dates.
        controller.pause().stop();
        Activity group = Robolectric.buildActivity(SubChildActivity.class, open).setup().get();
        idle();
        ListView list = (ListView) group.findViewById(R.id.vcc_list);
        assertEquals(2, list.getAdapter().getCount());

        list.getChildAt(0).findViewById(R.id.vcc_late).performClick();
        Dialog ask = latest();
        // A dose not yet due asks first, and agreeing opens the date picker.
        assertEquals(string(R.string.notyet), text(ask, R.id.tvMsg));
        ask.findViewById(R.id.positivBtn).performClick();
        DatePickerDialog picker = (DatePickerDialog) latest();
        Calendar today = Calendar.getInstance();
        today.add(Calendar.DAY_OF_YEAR, 1);
        // Tomorrow is refused with MoreDate and a day before birth with LessDate; the picker stays
        // open and nothing is stored.
        pick(picker, today);
        assertEquals(string(R.string.MoreDate), ShadowToast.getTextOfLatestToast());
        pick(picker, afterBirth(-1));
        assertEquals(string(R.string.LessDate), ShadowToast.getTextOfLatestToast());
        assertTrue(picker.isShowing());
        assertTrue(stored().isEmpty());

        today.add(Calendar.DAY_OF_YEAR, -1);
        // Today is accepted and asks whether to apply the date to the whole group; agreeing stores
        // one row for each of the two doses.
        pick(picker, today);
        Dialog applyAll = latest();
        assertEquals(string(R.string.appltoAll), text(applyAll, R.id.tvMsg));
        applyAll.findViewById(R.id.positivBtn).performClick();
        idle();
        assertEquals(2, stored().size());
        assertEquals(taken(today), text(list.getChildAt(0), R.id.vcc_remaining));
        assertEquals(taken(today), text(list.getChildAt(1), R.id.vcc_remaining));

        // Back on main, row 3 now shows as taken on that day.
        controller.restart().resume();
        idle();
        View row = ((ListView) main.findViewById(R.id.vcc_list)).getChildAt(3);
        assertEquals(R.drawable.taken, image(row, R.id.vaccinestate));
        assertEquals(taken(today), text(row, R.id.vcc_remaining));
    }

    @Test
    public void recordedDoseCanBeRedatedAloneOrDeleted() throws Exception {
        child = TestSupport.saveChild("سامي", 90);
        // The second 60-day dose is recorded on day 60, which is row 1 of the 60-day group.
        record(due(60, 1), afterBirth(60));
        ListView list = group(child, 60);
        DatePickerDialog picker = tapDate(list, 1);
        // A recorded dose opens the picker on its recorded day, with the neutral button shown.
        assertEquals(afterBirth(60).get(Calendar.DAY_OF_MONTH), picker.getDatePicker().getDayOfMonth());
        assertEquals(View.VISIBLE, picker.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
        pick(picker, afterBirth(62));
        // Declining the apply-to-all question redates only this dose, so a single row stays
        // stored.
        latest().findViewById(R.id.negativBtn).performClick();
        idle();
        assertEquals(1, stored().size());
        assertEquals(afterBirth(62).getTimeInMillis(), stored().get(0).getDateTaken());
        assertEquals(taken(afterBirth(62)), text(list.getChildAt(1), R.id.vcc_remaining));

        // The neutral button deletes the record, and the row falls back to late since day 90 is
        // past day 60.
        tapDate(list, 1).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertTrue(stored().isEmpty());
        assertTrue(text(list.getChildAt(1), R.id.vcc_remaining).startsWith(string(R.string.lating)));
    }

    @Test
    public void lateDoseIsRecordedOnAPhoneWhosePickerIsACalendar() throws Exception {
        child = TestSupport.saveChild("سامي", 90);
        ListView list = group(child, 60);
        // The Material Light theme makes the picker a calendar, and the picked day must still be
        // stored.
        list.getContext().setTheme(android.R.style.Theme_Material_Light);
        pick(tapDate(list, 0), afterBirth(61));
        latest().findViewById(R.id.negativBtn).performClick();
        idle();
        assertEquals(afterBirth(61).getTimeInMillis(), stored().get(0).getDateTaken());
    }

    @Test
    public void optionalListRecordsOnlyTheTappedDose() throws Exception {
        child = TestSupport.saveChild("سامي", 3);
        // Days -1 opens the optional list, which holds two doses for this child.
        ListView list = group(child, -1);
        assertEquals(2, list.getAdapter().getCount());
        list.getChildAt(0).findViewById(R.id.vcc_late).performClick();
        latest().findViewById(R.id.positivBtn).performClick();
        // No apply-to-all question follows here, and only the tapped dose is stored.
        pick((DatePickerDialog) latest(), afterBirth(1));
        idle();
        assertEquals(1, stored().size());
    }
}
