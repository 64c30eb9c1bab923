/*
 * Robolectric tests of the vaccination reminders. Children are saved through TestSupport, then the
 * process state is reset to act like a restart of the app. MainActivity or AlarmReceiver then
 * posts notifications, which are checked through the shadow NotificationManager, the bell icon and
 * the stored NotificationDao rows. Other tests fire the hourly alarm and follow a notification or
 * popup entry through NotificationActivity to the child's age-group screen. They also vary the
 * optional-vaccination and reminder-days preferences and stop the hourly service.
 */
package com.evlalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evlalin.activities.MainActivity;
import com.evlalin.activities.NotificationActivity;
import com.evlalin.activities.ParentActivity;
import com.evlalin.activities.SubChildActivity;
import com.evlalin.database.dao.NotificationDao;
import com.evlalin.dto.Child;
import com.evlalin.dto.VaccinationNotification;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class RemindersTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager =
            (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @Before
    public void freshInstall() throws Exception {
        TestSupport.reset();
    }

    /**
     * setup() only drives the lifecycle to resumed. Idling the main looper for 100 ms also runs
     * messages MainActivity posted with delays up to that long, before the test checks anything.
     */
    private static MainActivity openMain(Intent intent) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return main;
    }

    /**
     * Only notifications still posted are listed; a cancelled one drops out, as the count after an
     * entry click shows.
     */
    private List<Notification> posted() {
        return shadowOf(manager).getAllNotifications();
    }

    /**
     * Reads which drawable resource the bell's left compound drawable was built from. Per the
     * assertions below, bell_02 means reminders are pending and notification means none are.
     */
    private static int bell(Activity screen) {
        TextView bell = (TextView) screen.findViewById(R.id.action_profile);
        return shadowOf(bell.getCompoundDrawables()[0]).getCreatedFromResId();
    }

    /** NotificationActivity run with the given intent, then the MainActivity it opens. */
    private static MainActivity throughNotificationActivity(Intent intent) {
        // The intent NotificationActivity started is taken from its shadow and opened as
        // MainActivity, following the path a tapped entry takes.
        NotificationActivity forward = Robolectric.buildActivity(NotificationActivity.class, intent).setup().get();
        return openMain(shadowOf(forward).getNextStartedActivity());
    }

    /**
     * Checks that the pager sits on the child's page and the title is the child's name. It also
     * checks that MainActivity went straight on to SubChildActivity, leaving that child and the
     * age-group day count in its static fields.
     */
    private static void assertOpensChildAndAgeGroup(MainActivity main, int page, String name, long days) {
        assertEquals(page, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
        assertEquals(name, main.getTitle().toString());
        assertEquals(SubChildActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(name, SubChildActivity.child.getName());
        assertEquals(days, (long) SubChildActivity.days);
    }

    /**
     * Writes the preferences file and keys the app is expected to read: whether optional
     * vaccinations count, and the reminder day count as a string. commit writes synchronously, so
     * the next check sees the values.
     */
    private void prefs(boolean optional, String days) {
        app.getSharedPreferences("myPrefs", Context.MODE_PRIVATE).edit()
                .putBoolean("optional", optional).putString("notifications", days).commit();
    }

    /** MainActivity opened again for two children of 70 days, each with a late dose. */
    private static MainActivity mainWithTwoLateChildren() throws Exception {
        // Saving and then resetting closes the database and clears the statics, so openMain loads
        // both children from disk as a restarted app would.
        TestSupport.saveParent(966);
        TestSupport.saveChild("سامي", 70);
        TestSupport.saveChild("علي", 70);
        TestSupport.reset();
        return openMain(null);
    }

    @Test
    public void bellCountsRemindersAndAnEntryOpensTheChildAndAgeGroup() throws Exception {
        MainActivity main = mainWithTwoLateChildren();
        // One late reminder per child gives two notifications, and the bell shows the pending
        // drawable.
        assertEquals(2, posted().size());
        assertEquals(R.drawable.bell_02, bell(main));
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The first scheduled alarm repeats every 3600000 ms, which is one hour. MainActivity also
        // starts AlarmService.
        ScheduledAlarm hourly = shadowOf(alarms).getScheduledAlarms().get(0);
        assertEquals(3600000, hourly.getIntervalMs());
        assertEquals(AlarmService.class.getName(),
                shadowOf(main).getNextStartedService().getComponent().getClassName());

        main.findViewById(R.id.action_profile).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // Opening the popup switches the bell back to the plain drawable.
        assertEquals(R.drawable.notification, bell(main));
        ListView entries = (ListView) popup.getContentView();
        assertEquals(2, entries.getAdapter().getCount());
        // The popup list is laid out at a fixed size before the click, since nothing in the test
        // measures it.
        entries.layout(0, 0, 480, 800);
        // Clicking the second entry cancels its notification, so the count drops from 2 to 1. The
        // click leads through NotificationActivity to page 1 for the second child, at age group
        // day 0.
        shadowOf(entries).performItemClick(1);
        assertEquals(1, posted().size());
        assertOpensChildAndAgeGroup(throughNotificationActivity(shadowOf(main).getNextStartedActivity()), 1, "علي", 0);
    }

    @Test
    public void allVaccinationsScreenShowsTheSameReminders() throws Exception {
        MainActivity main = mainWithTwoLateChildren();
        // The all-vaccinations menu opens ParentActivity, which must show the same pending bell
        // and the same two popup entries.
        shadowOf(main).clickMenuItem(R.id.action_all);
        ParentActivity all = Robolectric.buildActivity(ParentActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals(R.drawable.bell_02, bell(all));
        all.findViewById(R.id.action_profile).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals(2, ((ListView) popup.getContentView()).getAdapter().getCount());
    }

    @Test
    public void hourlyAlarmPostsLateDosesOnceAndTheNotificationOpensItsAgeGroup() throws Exception {
        TestSupport.saveParent(966);
        TestSupport.saveChild("سامي", 70);
        TestSupport.reset();
        // Only the first child exists at startup, so one notification is posted.
        openMain(null);
        assertEquals(1, posted().size());
        // The second child is saved without a reset, so only the alarm path can pick it up.
        Child ali = TestSupport.saveChild("علي", 70);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Two alarm passes must each leave two notifications and, afterwards, two stored rows; a
        // repeated pass does not post or store the new child's reminder again.
        for (int pass = 0; pass < 2; pass++) {
            shadowOf(alarms).fireAlarm(shadowOf(alarms).peekNextScheduledAlarm());
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(2, posted().size());
        }
        assertEquals(2, new NotificationDao().findAllItems().size());

        // Once the doses of day 0 are recorded, the hexavalent dose of 60 days is the late one.
        for (int i = 0; i < 2; i++) {
            // The first two entries of the loaded schedule are recorded with the epoch as their
            // date.
            TestSupport.recordDose(ali, Global.vaccinations.get(i), 0);
        }
        shadowOf(alarms).fireAlarm(shadowOf(alarms).peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        // Finds the notification whose title names the second child and the hexavalent vaccine. If
        // none matches, late stays null and the next line throws.
        Notification late = null;
        for (Notification notification : posted()) {
            if (notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString().equals("علي لديه تطعيم اللقاح السداسي")) {
                late = notification;
            }
        }
        // The content intent's saved intent is followed, and it must open age group 60 for the
        // second child.
        assertOpensChildAndAgeGroup(throughNotificationActivity(shadowOf(late.contentIntent).getSavedIntent()), 1, "علي", 60);
    }

    @Test
    public void upcomingDoseIsPostedOnlyWithinTheChosenDaysAndWhenOptionalsShow() throws Exception {
        // In the UAE the meningococcal dose at 270 days is optional and alone on its day.
        TestSupport.saveParent(971);
        TestSupport.saveChild("سامي", 270);
        // With optionals off and a 7-day window, one notification is posted. With optionals on and
        // a 1-day window, there is still one. With optionals on and 7 days, a second is added, and
        // a further check adds nothing.
        prefs(false, "7");
        // Called directly with the application context, with no activity open.
        AlarmReceiver.awakeToCheck(app);
        assertEquals(1, posted().size());
        prefs(true, "1");
        AlarmReceiver.awakeToCheck(app);
        assertEquals(1, posted().size());
        prefs(true, "7");
        AlarmReceiver.awakeToCheck(app);
        assertEquals(2, posted().size());
        AlarmReceiver.awakeToCheck(app);
        List<VaccinationNotification> stored = new NotificationDao().findAllItems();
        assertEquals(2, stored.size());
        // The stored thresholds are -1 for the late dose posted first and 7 for the upcoming
        // optional one, whose summary starts with the shown prefix.
        assertEquals(-1, stored.get(0).getDays());
        assertEquals(7, stored.get(1).getDays());
        assertTrue(stored.get(1).getTitle().contains("الحمى الشوكية"));
        assertTrue(stored.get(1).getSummary().startsWith("بعد "));
    }

    @Test
    public void destroyingTheHourlyServiceEndsItsWaitingThread() throws Exception {
        ServiceController<AlarmService> service = Robolectric.buildService(AlarmService.class).create();
        // The service's thread field is read by reflection, because the test needs the thread
        // object itself to see it end after destroy.
        Field field = AlarmService.class.getDeclaredField("thread");
        field.setAccessible(true);
        Thread waiting = (Thread) field.get(service.get());
        assertTrue(waiting.isAlive());
        service.destroy();
        // join waits at most 5 seconds, so a thread that never stops fails the assertion instead
        // of hanging the run.
        waiting.join(5000);
        assertFalse(waiting.isAlive());
    }

    @Test
    public void noReminderDaysPostNothingAndMainStillOpens() throws Exception {
        TestSupport.saveParent(966);
        TestSupport.saveChild("سامي", 70);
        TestSupport.reset();
        // An empty reminder-days string must post nothing and must not stop MainActivity from
        // opening; the bell stays plain.
        prefs(true, "");
        MainActivity main = openMain(null);
        assertEquals(0, posted().size());
        assertEquals(R.drawable.notification, bell(main));
    }
}
