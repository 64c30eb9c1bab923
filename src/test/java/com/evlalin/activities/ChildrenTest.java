/*
 * Robolectric tests of the child screens. They cover adding a child from the help screen, form
 * validation and the birthday dialog, editing and deleting from MainActivity's modify menu, and
 * the schedule pages for the parent's country with and without children. Each test resets process
 * state first and saves data through TestSupport. Screens are then opened from the intents they
 * start, and results are fed back with receiveResult to follow the app's flow between screens.
 */
package com.evlalin.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.evlalin.Global;
import com.evlalin.R;
import com.evlalin.TestSupport;
import com.evlalin.database.dao.ChildDao;
import com.evlalin.database.dao.ChildVaccineDao;
import com.evlalin.database.dao.NotificationDao;
import com.evlalin.dto.Child;
import com.evlalin.dto.Gender;

import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1, 2, 5 and 6: adding, editing and deleting children, optional and country schedules. */
@RunWith(RobolectricTestRunner.class)
public class ChildrenTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    /**
     * Runs everything queued on the main looper, so posted UI work finishes before an assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The form that menu "modify" opens on the child's page; its intent is the one started. */
    private static ChildActivity modifyForm(MainActivity main) {
        // The form is built from the intent MainActivity actually started, so whatever extras it
        // put there reach the form.
        shadowOf(main).clickMenuItem(R.id.action_modify);
        return open(ChildActivity.class, next(main));
    }

    private static void recordFirstDose(Child child) {
        // Uses the first loaded schedule entry, dated on the child's birth date. A recorded dose
        // is what locks the birthday, and what delete must remove.
        TestSupport.recordDose(child, Global.vaccinations.get(0), child.getBirthDate());
    }

    /**
     * The save button is found by position: it is the child at index 2 of the delete button's
     * parent layout. Reordering that layout changes what this clicks.
     */
    private static void save(ChildActivity form) {
        ((ViewGroup) form.findViewById(R.id.delete).getParent()).getChildAt(2).performClick();
    }

    /**
     * Taps the birthday field, sets the date on the picker and presses OK. The dialog is returned
     * so a test can check whether it stayed open or press another button.
     */
    private static DatePickerDialog pickBirthday(ChildActivity form, Calendar day) {
        form.findViewById(R.id.child_birthday_view).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.getDatePicker().updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return picker;
    }

    /**
     * Midnight of the day that many days from today; for example, -40 gives the birthday of a
     * 40-day-old. Because the time is zeroed, it compares exactly with a stored birth date.
     */
    private static Calendar daysFromNow(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, days);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day;
    }

    /**
     * Selecting the page first makes the pager create the fragment's view. instantiateItem is then
     * used to get the fragment for that position and read its vcc_list.
     */
    private static ListView list(Activity pages, int page) {
        ViewPager pager = (ViewPager) pages.findViewById(R.id.pager);
        pager.setCurrentItem(page, false);
        idle();
        Fragment fragment = (Fragment) pager.getAdapter().instantiateItem(pager, page);
        return (ListView) fragment.getView().findViewById(R.id.vcc_list);
    }

    private static String name(ListView list, int row) {
        // Builds a fresh row view from the adapter instead of reading an on-screen child, so rows
        // that are not laid out can be read too.
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.vaccineName)).getText().toString();
    }

    private static String pageTitle(Activity pages, int page) {
        return ((ViewPager) pages.findViewById(R.id.pager)).getAdapter().getPageTitle(page).toString();
    }

    @Test
    public void addChildFromHelpShowsItsPage() {
        TestSupport.saveParent(966);
        HelpActivity help = open(HelpActivity.class, null);
        help.findViewById(R.id.addtv).performClick();
        Intent add = next(help);
        ChildActivity form = open(ChildActivity.class, add);
        ((EditText) form.findViewById(R.id.child_name_edit)).setText("ليلى");
        ((Spinner) form.findViewById(R.id.child_gender_edit)).setSelection(1);

        // A birthday one day in the future is refused: a toast shows the validation text and the
        // picker stays open. The picker's title row is kept as the DatePicker's last child.
        DatePickerDialog picker = pickBirthday(form, daysFromNow(1));
        assertEquals(form.getString(R.string.dateValiadtion), ShadowToast.getTextOfLatestToast());
        assertTrue(picker.isShowing());
        ViewGroup titleBar = (ViewGroup) picker.getDatePicker().getChildAt(picker.getDatePicker().getChildCount() - 1);
        assertEquals(form.getString(R.string.addBirtDate), ((TextView) titleBar.getChildAt(0)).getText().toString());

        // A birthday 40 days back is accepted. The saved row then holds that exact midnight,
        // FEMALE for spinner position 1, and the parent's country 966.
        Calendar birthday = daysFromNow(-40);
        pickBirthday(form, birthday);
        save(form);
        assertTrue(form.isFinishing());
        List<Child> stored = new ChildDao().findAllItems();
        assertEquals(1, stored.size());
        Child child = stored.get(0);
        assertEquals("ليلى", child.getName());
        assertEquals(Gender.FEMALE, child.getGender());
        assertEquals(birthday.getTimeInMillis(), child.getBirthDate());
        assertEquals(966, child.getParent().getCountry().getCode());

        // Giving the form's result back to the help screen makes it start MainActivity, whose
        // first page and title are the new child's name.
        shadowOf(help).receiveResult(add, shadowOf(form).getResultCode(), null);
        MainActivity main = open(MainActivity.class, next(help));
        assertEquals("ليلى", pageTitle(main, 0));
        assertEquals("ليلى", main.getTitle().toString());
    }

    @Test
    public void emptyOrSpacedNameOrNoGenderSavesNothing() {
        TestSupport.saveParent(966);
        ChildActivity form = open(ChildActivity.class, null);
        // Each pass must show the profile error: a blank name and a name with a space, both with
        // spinner position 0, then a plain name with position 2. Nothing may be stored and the
        // form must stay open.
        for (String name : new String[] {"  ", "سامي علي", "سامي"}) {
            ShadowToast.reset();
            ((EditText) form.findViewById(R.id.child_name_edit)).setText(name);
            ((Spinner) form.findViewById(R.id.child_gender_edit)).setSelection(name.equals("سامي") ? 2 : 0);
            save(form);
            assertEquals(form.getString(R.string.profile_error), ShadowToast.getTextOfLatestToast());
        }
        assertFalse(form.isFinishing());
        assertTrue(new ChildDao().findAllItems().isEmpty());
    }

    @Test
    public void rejectedFutureBirthdayIsNotKept() {
        TestSupport.saveParent(966);
        ChildActivity form = open(ChildActivity.class, null);
        ((EditText) form.findViewById(R.id.child_name_edit)).setText("ليلى");
        // Pressing the negative button on a refused future date must leave the stored birth date
        // no later than now.
        pickBirthday(form, daysFromNow(5)).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        save(form);
        assertTrue(new ChildDao().findAllItems().get(0).getBirthDate() <= System.currentTimeMillis());
    }

    @Test
    public void birthdayIsPickedOnAPhoneWhosePickerIsACalendar() {
        TestSupport.saveParent(966);
        ChildActivity form = open(ChildActivity.class, null);
        // Setting a Material theme after setup changes how the date dialog opened afterwards
        // looks. The same pick-and-save path must still store the chosen midnight.
        form.setTheme(android.R.style.Theme_Material_Light);
        ((EditText) form.findViewById(R.id.child_name_edit)).setText("ليلى");
        Calendar birthday = daysFromNow(-40);
        pickBirthday(form, birthday);
        save(form);
        assertEquals(birthday.getTimeInMillis(), new ChildDao().findAllItems().get(0).getBirthDate());
    }

    @Test
    public void modifyOpensFilledFormAndSavesTheChange() throws Exception {
        TestSupport.saveParent(966);
        TestSupport.saveChild("سامي", 30);
        TestSupport.reset();
        // After the reset, MainActivity loads the saved child. The form opened from modify must be
        // prefilled, show position 0 for the saved MALE child, and show delete.
        MainActivity main = open(MainActivity.class, null);
        ChildActivity form = modifyForm(main);
        EditText name = (EditText) form.findViewById(R.id.child_name_edit);
        assertEquals("سامي", name.getText().toString());
        assertEquals(0, ((Spinner) form.findViewById(R.id.child_gender_edit)).getSelectedItemPosition());
        assertEquals(View.VISIBLE, form.findViewById(R.id.delete).getVisibility());

        name.setText("رامي");
        Calendar birthday = daysFromNow(-50);
        pickBirthday(form, birthday);
        save(form);
        Child child = new ChildDao().findAllItems().get(0);
        assertEquals("رامي", child.getName());
        assertEquals(birthday.getTimeInMillis(), child.getBirthDate());

        // The form's result makes MainActivity start itself again, and the new screen's first page
        // shows the changed name.
        shadowOf(main).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), null);
        assertEquals("رامي", pageTitle(open(MainActivity.class, next(main)), 0));
    }

    @Test
    public void birthdayIsLockedOnceADoseIsRecorded() throws Exception {
        TestSupport.saveParent(966);
        recordFirstDose(TestSupport.saveChild("سامي", 30));
        TestSupport.reset();
        ChildActivity form = modifyForm(open(MainActivity.class, null));
        // With a dose recorded, tapping the birthday opens no dialog, so the date cannot change.
        form.findViewById(R.id.child_birthday_view).performClick();
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * Delete must first show a confirmation. Its positive button performs the delete, and idling
     * lets the work posted after it finish.
     */
    private static void delete(ChildActivity form) {
        form.findViewById(R.id.delete).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void deleteRemovesTheChildItsDosesAndNotifications() throws Exception {
        TestSupport.saveParent(966);
        // Two children, aged 200 and 100 days, with one dose recorded for the first; startup posts
        // two notifications.
        Child sami = TestSupport.saveChild("سامي", 200);
        TestSupport.saveChild("هادي", 100);
        recordFirstDose(sami);
        TestSupport.reset();
        MainActivity main = open(MainActivity.class, null);
        NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(2, manager.getActiveNotifications().length);

        ChildActivity form = modifyForm(main);
        // Deleting the first child removes it, its recorded dose and one stored reminder, and
        // cancels one posted notification. One of each is left for the other child.
        delete(form);
        assertTrue(form.isFinishing());
        assertEquals(1, new ChildDao().findAllItems().size());
        assertTrue(new ChildVaccineDao().findAllItems().isEmpty());
        assertEquals(1, new NotificationDao().findAllItems().size());
        assertEquals(1, manager.getActiveNotifications().length);

        shadowOf(main).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), null);
        MainActivity restarted = open(MainActivity.class, next(main));
        // The restarted MainActivity has a single page, for the remaining child.
        assertEquals(1, ((ViewPager) restarted.findViewById(R.id.pager)).getAdapter().getCount());
        assertEquals("هادي", pageTitle(restarted, 0));
    }

    @Test
    public void deletingTheLastChildOpensHelp() throws Exception {
        TestSupport.saveParent(966);
        TestSupport.saveChild("سامي", 30);
        TestSupport.reset();
        MainActivity main = open(MainActivity.class, null);
        ChildActivity form = modifyForm(main);
        delete(form);
        shadowOf(main).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), null);
        // With no child left, the result makes MainActivity start HelpActivity.
        assertEquals(HelpActivity.class.getName(), next(main).getComponent().getClassName());
    }

    @Test
    public void optionalMenuListsTheCountrysOptionalVaccinations() throws Exception {
        // For country code 20, the optional screen's header joins the optional label with the
        // country's name, and two optional vaccinations are listed in this order.
        TestSupport.saveParent(20);
        TestSupport.saveChild("سامي", 30);
        TestSupport.reset();
        MainActivity main = open(MainActivity.class, null);
        shadowOf(main).clickMenuItem(R.id.action_optional);
        SubChildActivity optional = open(SubChildActivity.class, next(main));
        assertEquals(optional.getString(R.string.optinal) + " - جمهورية مصر العربية",
                ((TextView) optional.findViewById(R.id.age)).getText().toString());
        ListView list = (ListView) optional.findViewById(R.id.vcc_list);
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(name(list, 0).startsWith("لقاح المكورات الرئوية"));
        assertTrue(name(list, 1).startsWith("لقاح الجديري المائي"));
    }

    @Test
    public void withoutChildMainShowsTheCountrysSchedule() throws Exception {
        TestSupport.saveParent(20);
        TestSupport.reset();
        // With a parent but no child, MainActivity shows the country's whole schedule: 14 rows on
        // page 0, 12 on the mandatory page 1 and 2 on page 2.
        MainActivity main = open(MainActivity.class, null);
        assertEquals(main.getString(R.string.all_title), main.getTitle().toString());
        assertEquals(main.getString(R.string.mandatory), pageTitle(main, 1));
        assertEquals(14, list(main, 0).getAdapter().getCount());
        assertEquals(12, list(main, 1).getAdapter().getCount());
        ListView optional = list(main, 2);
        assertEquals(2, optional.getAdapter().getCount());

        // Clicking an optional row opens a dialog titled with that row's vaccine name.
        optional.performItemClick(optional.getChildAt(1), 1, 1);
        idle();
        TextView title = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_title);
        assertEquals(name(optional, 1), title.getText().toString());
    }

    @Test
    public void allMenuShowsTheSchedulePagesBesideChildren() throws Exception {
        TestSupport.saveParent(966);
        TestSupport.saveChild("سامي", 30);
        TestSupport.reset();
        MainActivity main = open(MainActivity.class, null);
        shadowOf(main).clickMenuItem(R.id.action_all);
        // The all menu opens ParentActivity with three schedule pages, the last titled optional.
        // The first and last pages hold 14 and 2 rows.
        ParentActivity all = open(ParentActivity.class, next(main));
        assertEquals(3, ((ViewPager) all.findViewById(R.id.pager)).getAdapter().getCount());
        assertEquals(all.getString(R.string.optinal), pageTitle(all, 2));
        assertEquals(14, list(all, 0).getAdapter().getCount());
        assertEquals(2, list(all, 2).getAdapter().getCount());
    }
}
