/*
 * Runs a vaccination reminder check, started by a broadcast or by AlarmService. The check opens
 * the database, loads parent, notification, children and basic data, then walks every child in
 * Global.children. For each child it may post one Android notification for an overdue vaccination
 * and one for an upcoming vaccination. Reminder offsets come from the "notifications" preference
 * as comma-separated day counts. Each posted notification is stored through NotificationDao, and a
 * stored match for the same child, vaccination and day value stops it being posted again.
 */
package com.evlalin;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.evlalin.activities.NotificationActivity;
import com.evlalin.data.DataAccessManager;
import com.evlalin.database.DBManager;
import com.evlalin.database.dao.NotificationDao;
import com.evlalin.dto.Child;
import com.evlalin.dto.Gender;
import com.evlalin.dto.Vaccination;
import com.evlalin.dto.VaccinationNotification;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AlarmReceiver extends BroadcastReceiver {

	public Context context;
	public static AlarmReceiver instance;
	/**
	 * Counts checks in this process since the class was loaded. Only the log line uses it.
	 */
	static int alarmCount = 0;

	@Override
	public void onReceive(Context context, Intent intent) {
		// Stores the receiver and its context in the public fields before running the check.
		instance = this;
		this.context = context;
		awakeToCheck(context);
	}

	public static void awakeToCheck(Context context) {
		// Any exception from loading or notifying is logged and swallowed, so a failed check does
		// not propagate to the caller.
		try {
			alarmCount++;
			Log.i("TAB", "Recieved the alarm #" + alarmCount);
			// The database is initialised before the loaders, and all loads finish before notify,
			// which reads Global.children and the loaded data.
			DBManager.init(context);
			DataAccessManager.loadParentData(context);
			DataAccessManager.loadNotificationsData();
			DataAccessManager.loadChildrenData(context);
			DataAccessManager.loadBasicData(context);
			notify(context);

			Log.i("TAB", "Finished processing");
		} catch (Exception ex) {
			ex.printStackTrace();
			Log.e("TAB", "Error processing", ex);
		}
	}

	/**
	 * Builds the body text. A zero day difference gives a fixed word alone, even when isLate is
	 * set. A late case gives the formatted age followed by the late string resource. Any other
	 * case gives a fixed prefix followed by the formatted age.
	 */
	private static String getNotificationSummary(Context context,
			long ageInDays, boolean isLate) {
		String result = "بعد ";
		CharSequence ageStr = Child.getFormattedAge(ageInDays);
		if(ageInDays == 0){
			result = "اليوم";
		} else if (isLate) {
			result = ageStr + " " + context.getString(R.string.late);
		} else {
			result += ageStr;
		}
		return result;
	}

	/**
	 * Joins the child's name, a phrase chosen by gender, and the vaccination's other Arabic name.
	 * When that name is null, the Arabic name of its vaccination name is used instead.
	 */
	private static String getNotificationTitle(Child child,
			Vaccination vaccination) {
		String result = "";
		if (child.getGender() == Gender.FEMALE) {
			result += child.getName() + " لديها تطعيم ";
		} else {
			result += child.getName() + " لديه تطعيم ";
		}
		if(vaccination.getOtherNameAR() != null){
			result += vaccination.getOtherNameAR();
		}else{
			result += vaccination.getVaccinationname().getNameAR();
		}
		return result;
	}

	/**
	 * Returns the notifications created in this run, or null when the preference yields no day
	 * values.
	 */
	public static ArrayList<VaccinationNotification> notify(Context context) {
		ArrayList<VaccinationNotification> result = new ArrayList<VaccinationNotification>();
		SharedPreferences pref = context.getSharedPreferences("myPrefs",
				Context.MODE_PRIVATE);

		// Passed to both vaccination lookups, and defaults to true when unset.
		boolean isAllowedOptional = pref.getBoolean("optional", true);

		// The default "1" gives the reminder set {1}. The set drops duplicates, so "7,1,7" becomes
		// {7,1}. An empty string splits to no items, so the method returns null.
		String value = pref.getString("notifications", "1");
		String[] notificationDays = TextUtils.split(value, ",");
		Set<String> set = new HashSet<String>();
		set.addAll(Arrays.asList(notificationDays));
		int[] reminderDays;

		if (set.isEmpty()) {
			return null;
		}

		String[] dayValues = new String[set.size()];

		int count = 0;
		for (String item : set) {
			dayValues[count] = item;
			count++;
		}

		// A non-numeric entry makes parseInt throw. reminderDays is then empty, so no upcoming
		// notification is posted in this run, but overdue ones still are.
		try {
			reminderDays = new int[dayValues.length];
			for (int i = 0; i < reminderDays.length; i++) {
				reminderDays[i] = Integer.parseInt(dayValues[i]);
			}
			if (reminderDays.length == 0) {
				return null;
			}

		} catch (Exception ex) {
			reminderDays = new int[0];
		}
		long ageInDays;
		int closestNotificationDay;
		for (int i = 0; i < Global.children.size(); i++) {
			Child child = Global.children.valueAt(i);
			Vaccination vaccination = DataAccessManager.getNextVaccination(
					child, isAllowedOptional, false, true);
			Vaccination vaccinationLate = DataAccessManager.getNextVaccination(
					child, isAllowedOptional, true, false);

			// Overdue vaccinations are notified once, marked with days = -1
			if (vaccinationLate != null
					&& DataAccessManager.getNotification(child,
							vaccinationLate, -1) == null) {
				Log.i("TAB", "createNotificationAndExecute");
				// Passes the child's age minus the vaccination day as ageInDays and -1 as days, so
				// the summary is built as late.
				createNotificationAndExecute(
						context,
						result,
						child,
						vaccinationLate,
						child.getAgeInDays()
								- (int) vaccinationLate
										.getVaccinationDateByDays(), -1, true);
			}

			if (vaccination != null) {
				// This is the difference between the child's age and the vaccination day. For
				// example, age 100 and day 120 give -20. A negative value clears isBefore and is
				// made positive, here 20.
				ageInDays = child.getAgeInDays()
						- (int) vaccination.getVaccinationDateByDays();
				boolean isBefore = true;
				if (ageInDays < 0) {
					isBefore = false;
					ageInDays *= -1;
				}

				// 999 marks no match. The loop picks the smallest reminder day not below
				// ageInDays. With reminders {1,7,30} and ageInDays 20 it picks 30. With ageInDays
				// 50 nothing matches, so no notification follows.
				closestNotificationDay = 999;
				for (int notificationDay : reminderDays) {

					if (closestNotificationDay > notificationDay
							&& ageInDays <= notificationDay) {
						closestNotificationDay = notificationDay;
					}
				}

				if ((isBefore || ageInDays <= closestNotificationDay)
						&& closestNotificationDay != 999) {
					// Keying the lookup by the chosen reminder day allows one notification per
					// child, vaccination and reminder day.
					if (DataAccessManager.getNotification(child, vaccination,
							closestNotificationDay) == null) {
						Log.i("TAB", "createNotificationAndExecute one");
						createNotificationAndExecute(context, result, child,
								vaccination, ageInDays, closestNotificationDay,
								false);
					}
				}
			}
		}
		return result;
	}

	private static void createNotificationAndExecute(Context context,
			ArrayList<VaccinationNotification> result, Child child,
			Vaccination vaccination, long ageInDays, int days, boolean isLate) {
		// Builds a VaccinationNotification, adds it to result, and posts it. Then it inserts the
		// notification and reloads the notification data.
		NotificationDao notificationDao = new NotificationDao();
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				context);

		VaccinationNotification notification = new VaccinationNotification();
		notification.setTitle(getNotificationTitle(child, vaccination));
		notification.setSummary(getNotificationSummary(context, ageInDays,
				isLate));
		notification.setChild(child);
		notification.setVaccination(vaccination);
		notification.setDays(days);
		result.add(notification);
		// The title and text are computed again with the same inputs as the stored notification,
		// so both match.
		NotificationCompat.Builder builder = mBuilder
				.setContentTitle(getNotificationTitle(child, vaccination))
				.setContentText(getNotificationSummary(context, ageInDays, isLate));

		// Overdue and upcoming notifications of a child use different ids
		int id = days < 0 ? Integer.MAX_VALUE - child.getId() : child.getId();
		Intent intent = new Intent(context, NotificationActivity.class);
		intent.putExtra("child", child.getId());
		intent.putExtra("daysGroup", vaccination.getVaccinationDateByDays());
		intent.putExtra("days", days);
		// The request code keeps each child's upcoming and overdue pending intents apart; updating
		// it gives the pending intent this vaccination's extras, not those of an earlier one.
		PendingIntent resultPendingIntent = PendingIntent.getActivity(context,
				id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		// The tag is the vaccination id. A later notify with the same tag and id replaces the
		// shown notification instead of adding a second one.
		notificationManager.notify(
				String.valueOf(vaccination.getId()),
				id,
				builder.setContentIntent(resultPendingIntent)
						.setOngoing(false).setAutoCancel(true)
						.setSmallIcon(R.drawable.ic_launcher).build());

		notificationDao.insert(notification);
		DataAccessManager.loadNotificationsData();
	}

}
