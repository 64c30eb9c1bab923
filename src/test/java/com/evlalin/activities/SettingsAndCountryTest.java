/*
 * Robolectric tests of the settings screen and of the change-country dialog that main and the
 * all-vaccinations screen offer. Settings tests flip the optional switch and tick reminder days,
 * check the stored preferences, then check the late count on a restarted main screen. Country
 * tests follow one path: pickCountry opens the dialog and agrees, a confirmation alert follows
 * when a dose is recorded, and agreeing stores the new country, removes doses and notifications
 * and makes the screen start itself again, which the tests open from its next started intent. The
 * helpers idle the main looper before reading dialogs so posted work has run.
 */
package com.evlalin.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.evlalin.Global;
import com.evlalin.R;
import com.evlalin.TestSupport;
import com.evlalin.database.dao.ChildVaccineDao;
import com.evlalin.database.dao.NotificationDao;
import com.evlalin.database.dao.ParentDao;
import com.evlalin.dto.Parent;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsAndCountryTest {

    /**
     * The app's preference file, read directly to check what settings stored under the keys
     * optional and notifications.
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication()
            .getSharedPreferences("myPrefs", Context.MODE_PRIVATE);

    @Before
    public void freshInstall() throws Exception {
        TestSupport.reset();
    }

    /**
     * The intent may be null, as most tests pass; idling afterwards lets work the screen posted
     * while starting run before the checks.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Dialog latestDialog() {
        // A dialog shown by posted work only exists once the looper has run.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    /** Ticks of the reminder-days dialog, e.g. "true false true". */
    private static String ticks(Dialog dialog) {
        ViewGroup items = (ViewGroup) dialog.findViewById(R.id.lvItems);
        String result = "";
        // Each row of the dialog's list is read as a CheckBox; a list with no rows gives an empty
        // string.
        for (int i = 0; i < items.getChildCount(); i++) {
            result += (i > 0 ? " " : "") + ((CheckBox) items.getChildAt(i)).isChecked();
        }
        return result;
    }

    private static String lateCount(Activity main) {
        // The summary holds the count followed by a word, so " 10 " plus the word trims and splits
        // to "10".
        return ((TextView) main.findViewById(R.id.summary)).getText().toString().trim().split(" ")[0];
    }

    /** The country of the last parent row, the one that the app loads. */
    private static int storedCountry() {
        // Reading the last row keeps the checks right whether a country change updates the row or
        // adds a new one; with no rows get(-1) throws.
        List<Parent> parents = new ParentDao().findAllItems();
        return parents.get(parents.size() - 1).getCountry().getCode();
    }

    /** Saves a parent of Saudi Arabia with a child of 200 days whose first dose is recorded. */
    private static void childWithDose() throws Exception {
        TestSupport.saveParent(966);
        // The dose is of the first entry of Global.vaccinations, dated now, which gives the one
        // notification row later tests count.
        TestSupport.recordDose(TestSupport.saveChild("سامي", 200), Global.vaccinations.get(0), System.currentTimeMillis());
        TestSupport.reset();
    }

    /** Opens "change country", where the country of that code (-1: none) is checked, picks that country and agrees. */
    private static void pickCountry(Activity activity, int checked, int code) {
        shadowOf(activity).clickMenuItem(R.id.action_changeLang);
        Dialog dialog = latestDialog();
        // The countries sit in a RadioGroup whose button ids are country codes, so the checked id
        // is the current country's code, or -1 when none is checked.
        RadioGroup countries = (RadioGroup) dialog.findViewById(R.id.lvItems);
        assertEquals(checked, countries.getCheckedRadioButtonId());
        countries.findViewById(code).performClick();
        dialog.findViewById(R.id.positivBtn).performClick();
        // Idling lets the confirmation alert appear, or the change be saved, before the caller
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void settingsStoreOptionalAndReminderDaysAndThePagesFollow() throws Exception {
        TestSupport.saveParent(966);
        TestSupport.saveChild("سامي", 200);
        TestSupport.reset();
        MainActivity main = open(MainActivity.class, null);
        // A 200-day child with nothing recorded has 10 late vaccinations while optional ones
        // count.
        assertEquals("10", lateCount(main));

        shadowOf(main).clickMenuItem(R.id.action_settings);
        Intent toSettings = shadowOf(main).getNextStartedActivity();
        SettingActivity settings = open(SettingActivity.class, toSettings);
        Switch optional = (Switch) settings.findViewById(R.id.switchBlue);
        // Optional vaccinations are on until switched off, and the click stores false at once.
        assertTrue(optional.isChecked());
        optional.performClick();
        assertFalse(prefs.getBoolean("optional", true));

        settings.findViewById(R.id.notifcationtext).performClick();
        Dialog days = latestDialog();
        // By default only the first reminder day is ticked; ticking the third and agreeing stores
        // "1,7", so the first and third boxes stand for 1 and 7.
        assertEquals("true false false", ticks(days));
        ((ViewGroup) days.findViewById(R.id.lvItems)).getChildAt(2).performClick();
        days.findViewById(R.id.positivBtn).performClick();
        assertEquals("1,7", prefs.getString("notifications", null));
        // Agreeing closes the dialog, and reopening it shows the stored days ticked.
        assertFalse(days.isShowing());
        settings.findViewById(R.id.notifcationtext).performClick();
        assertEquals("true false true", ticks(latestDialog()));

        // Back on the children's pages, influenza (optional, at 180 days) no longer counts as late.
        shadowOf(main).receiveResult(toSettings, Activity.RESULT_CANCELED, null);
        // After the canceled result main starts a new main screen, which is opened from that
        // intent to read the count again.
        MainActivity restarted = open(MainActivity.class, shadowOf(main).getNextStartedActivity());
        assertEquals("9", lateCount(restarted));
    }

    @Test
    public void reminderDaysBackAndUntickingAll() {
        SettingActivity settings = open(SettingActivity.class, null);
        settings.findViewById(R.id.notifcationtext).performClick();
        Dialog days = latestDialog();
        ((ViewGroup) days.findViewById(R.id.lvItems)).getChildAt(1).performClick();
        days.findViewById(R.id.negativBtn).performClick();
        // Cancel drops the tick: the key is still absent.
        assertFalse(prefs.contains("notifications"));

        settings.findViewById(R.id.notifcationtext).performClick();
        days = latestDialog();
        ((ViewGroup) days.findViewById(R.id.lvItems)).getChildAt(0).performClick();
        days.findViewById(R.id.positivBtn).performClick();
        // Unticking the only ticked day and agreeing stores an empty string rather than leaving
        // the key out, and all three boxes reopen unticked.
        assertEquals("", prefs.getString("notifications", null));
        settings.findViewById(R.id.notifcationtext).performClick();
        assertEquals("false false false", ticks(latestDialog()));
    }

    @Test
    public void changeCountryAsksFirstThenSavesThePickedCountryAndClearsRecords() throws Exception {
        childWithDose();
        MainActivity main = open(MainActivity.class, null);
        NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // The recorded dose left one notification row, which the change must remove.
        assertEquals(1, new NotificationDao().findAllItems().size());

        pickCountry(main, 966, 20);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.makesure_ChangeCountry), shadowOf(ask).getMessage().toString());
        // While the alert waits, the stored country is still 966.
        assertEquals(966, storedCountry());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(20, storedCountry());
        assertEquals(0, new ChildVaccineDao().findAllItems().size());
        assertEquals(0, new NotificationDao().findAllItems().size());
        // The notification manager holds no notification once the change is agreed.
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
        // The Egyptian schedule has oral polio (Sabin) at 270 days, the next one of a child of 200.
        MainActivity restarted = open(MainActivity.class, shadowOf(main).getNextStartedActivity());
        ListView rows = (ListView) restarted.findViewById(R.id.vcc_list);
        // getView is called through the adapter so row 4 is built even if the list has not laid it
        // out.
        TextView at270 = (TextView) rows.getAdapter().getView(4, null, rows).findViewById(R.id.vaccineName);
        assertTrue(at270.getText().toString().contains("سابين"));
    }

    @Test
    public void parentScreenChangesCountryWithoutAskingWhenNoDoseIsRecorded() throws Exception {
        TestSupport.saveParent(966);
        TestSupport.reset();
        ParentActivity parent = open(ParentActivity.class, null);
        // With no recorded dose no alert is shown: the new country is stored at once and the
        // parent screen starts itself again.
        pickCountry(parent, 966, 971);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(971, storedCountry());
        assertEquals(ParentActivity.class.getName(),
                shadowOf(parent).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void allVaccinationsScreenKeepsItsTabsAndEmptiesTheBellAfterCountryChange() throws Exception {
        childWithDose();
        MainActivity main = open(MainActivity.class, null);
        // The static notificationArray holds the one notification from the recorded dose, and the
        // change must empty it.
        assertEquals(1, MainActivity.notificationArray.size());
        shadowOf(main).clickMenuItem(R.id.action_all);
        ParentActivity all = open(ParentActivity.class, shadowOf(main).getNextStartedActivity());
        pickCountry(all, 966, 20);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MainActivity.notificationArray.isEmpty());
        ParentActivity rebuilt = open(ParentActivity.class, shadowOf(all).getNextStartedActivity());
        ViewPager pager = (ViewPager) rebuilt.findViewById(R.id.pager);
        // The rebuilt screen still has three tabs, the third titled for optional vaccinations.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(rebuilt.getString(R.string.optinal), pager.getAdapter().getPageTitle(2).toString());
    }

    @Test
    public void countryChangeWithNoParentLoadedSavesOneWithThePickedCountry() throws Exception {
        childWithDose();
        // Each screen runs the same steps on the same stored child; the dose is recorded again at
        // the end so the next screen also asks first.
        for (Class<? extends Activity> screen : Arrays.asList(MainActivity.class, ParentActivity.class)) {
            // With a recorded dose the change is asked first; once agreed, the doses are gone.
            // No parent loaded, as after a restart behind the screen: no country is checked.
            Activity shown = open(screen, null);
            Global.parent = null;
            pickCountry(shown, -1, 20);
            AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(ask.isShowing());
            ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // storedCountry reads the last parent row, which holds the picked code although no
            // parent was loaded.
            assertEquals(20, storedCountry());
            shown = open(screen, null);
            Global.parent = null;
            // The first change removed the dose, so this second change is not asked and is stored
            // straight away.
            pickCountry(shown, -1, 971);
            assertEquals(971, storedCountry());
            TestSupport.recordDose(Global.children.valueAt(0), Global.vaccinations.get(0), System.currentTimeMillis());
        }
    }

    @Test
    public void backOrCancelLeavesCountryAndDoses() throws Exception {
        childWithDose();
        MainActivity main = open(MainActivity.class, null);
        shadowOf(main).clickMenuItem(R.id.action_changeLang);
        Dialog dialog = latestDialog();
        dialog.findViewById(20).performClick();
        // Cancel after ticking Egypt closes the picker without changing anything.
        dialog.findViewById(R.id.negativBtn).performClick();
        assertFalse(dialog.isShowing());

        pickCountry(main, 966, 20);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Declining the alert keeps the country, the dose and the main screen open.
        assertEquals(966, storedCountry());
        assertEquals(1, new ChildVaccineDao().findAllItems().size());
        assertFalse(main.isFinishing());
    }

    @Test
    public void exitAndUpLeaveMainForTheLauncher() throws Exception {
        TestSupport.saveParent(966);
        TestSupport.saveChild("سامي", 30);
        // Both the exit item and the up button finish main and start the launcher, shown by the
        // home category; each round opens a fresh main screen.
        for (int item : new int[] {R.id.action_exit, android.R.id.home}) {
            MainActivity main = open(MainActivity.class, null);
            shadowOf(main).clickMenuItem(item);
            assertTrue(main.isFinishing());
            assertTrue(shadowOf(main).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        }
    }

    @Test
    public void upElsewhereReturnsToTheScreenBefore() throws Exception {
        TestSupport.saveParent(966);
        TestSupport.saveChild("سامي", 30);
        MainActivity main = open(MainActivity.class, null);
        shadowOf(main).clickMenuItem(R.id.action_all);
        ParentActivity all = open(ParentActivity.class, shadowOf(main).getNextStartedActivity());
        // Up on a screen other than main only finishes it and starts nothing, so the screen below
        // shows again.
        shadowOf(all).clickMenuItem(android.R.id.home);
        assertTrue(all.isFinishing());
        assertNull(shadowOf(all).getNextStartedActivity());
        // Opening all-vaccinations and going back up leaves SubChildActivity.isOptional false.
        assertFalse(SubChildActivity.isOptional);

        shadowOf(main).clickMenuItem(R.id.action_settings);
        SettingActivity settings = open(SettingActivity.class, shadowOf(main).getNextStartedActivity());
        shadowOf(settings).clickMenuItem(android.R.id.home);
        assertTrue(settings.isFinishing());
        assertNull(shadowOf(settings).getNextStartedActivity());
    }
}
