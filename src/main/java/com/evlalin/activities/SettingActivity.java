/*
 * Settings screen that keeps two values in the "myPrefs" shared preferences: an "optional" flag
 * bound to a switch, and a comma-joined list of notification values under "notifications".
 * onCreate builds a table from each numeric value to its display label using the parallel dates
 * arrays, then initUI wires the widgets. Clicking the notification text rereads the stored list,
 * opens a dialog with the stored choices marked through that table, and on agree maps the chosen
 * labels back to values and commits them.
 */
package com.evlalin.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.evlalin.R;
import com.evlalin.customview.listNotificationDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

public class SettingActivity extends RootActivity {

	Switch switchBlue;
	Typeface font;
	Typeface fontRegular;
	/**
	 * Preference key for the notification values; when the key was never written, reads fall back
	 * to "1".
	 */
	private String PREF_KEY_STRINGS = "notifications";
	Context context;
	String[] notification;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEdit;
	List<String> list;
	TextView notifcationtext;
	TextView txtBlue;
	String[] datesList;
	String[] valuesList;
	Hashtable<Integer, String> valuesDates;
	/**
	 * Mirrors the stored "optional" flag, which reads as true when it was never saved.
	 */
	boolean showOptional;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_setting_prefrence);
		font = Typeface.createFromAsset(getAssets(), "DroidKufi-Bold.ttf");

		// Looks up the platform's action bar title view by resource name; the id is 0 when no such
		// resource exists, and the check below then skips styling.
		final int actionBarTitleId = Resources.getSystem().getIdentifier(
				"action_bar_title", "id", "android");
		datesList = getResources().getStringArray(R.array.dates);
		valuesList = getResources().getStringArray(R.array.dates_values);
		valuesDates = new Hashtable<Integer, String>();
		// dates and dates_values are parallel arrays. Each value must parse as an int, and
		// valuesList needs at least as many entries as datesList. The table maps each value to its
		// label.
		for (int i = 0; i < datesList.length; i++) {

			valuesDates.put(Integer.parseInt(valuesList[i]), datesList[i]);
		}
		if (actionBarTitleId > 0) {
			TextView title = (TextView) findViewById(actionBarTitleId);
			if (title != null) {
				title.setTextColor(getResources().getColor(
						R.color.actionbar_text));
				title.setTextSize(14);
				title.setTypeface(font);

			}
		}

		setTitle(getResources().getString(R.string.setting));
		initUI();
	}

	private void initUI() {

		prefs = getSharedPreferences("myPrefs", MODE_PRIVATE);
		showOptional = prefs.getBoolean("optional", true);
		// TextUtils.split on the stored string turns "1,3" into ["1","3"], and the default into
		// ["1"]; Arrays.asList wraps the result in a fixed-size list.
		list = Arrays.asList(TextUtils.split(
				prefs.getString(PREF_KEY_STRINGS, "1"), ","));
		prefsEdit = prefs.edit();

		context = this;
		fontRegular = Typeface.createFromAsset(getAssets(),
				"DroidKufi-Regular.ttf");
		notification = getResources().getStringArray(R.array.dates);

		switchBlue = (Switch) findViewById(R.id.switchBlue);
		notifcationtext = (TextView) findViewById(R.id.notifcationtext);
		notifcationtext.setTypeface(fontRegular);

		txtBlue = (TextView) findViewById(R.id.txtBlue);
		txtBlue.setTypeface(fontRegular);

		switchBlue.setChecked(showOptional);
		switchBlue
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						showOptional = isChecked;
						prefsEdit.putBoolean("optional", showOptional);
						// commit writes synchronously, so the flag is saved before the listener
						// returns.
						prefsEdit.commit();
					}
				});

		notifcationtext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The list is read again on each click rather than reused, so the dialog shows
				// whatever was committed last, including a save made earlier on this screen.
				String prefvalues = prefs
						.getString(PREF_KEY_STRINGS, "1");

				list = Arrays.asList(TextUtils.split(prefvalues,
						","));
				final listNotificationDialog notificationPopup = new listNotificationDialog(
						context, notification);
				notificationPopup.setSelectedItems(list, valuesDates);
				notificationPopup.setTitle(getResources().getString(
						R.string.notifcation));
				notificationPopup.setPositiveButton(
						getResources().getString(R.string.agree),
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								notificationPopup.dismiss();

								List<String> selected = notificationPopup
										.getSelectedItems();
								List<String> selectedValues = new ArrayList<String>();
								// Selected labels are turned back into stored values by matching
								// display text. Labels not found in datesList are dropped.
								for (String selectedItem : selected) {
									for (int i = 0; i < datesList.length; i++) {

										if (datesList[i].equals(selectedItem)) {
											selectedValues.add(valuesList[i]);
											break;
										}
									}

								}

								// An empty selection stores an empty string; since the key now
								// exists, later reads get "" and split it into an empty list
								// instead of the default "1".
								prefsEdit.putString(PREF_KEY_STRINGS,
										TextUtils.join(",", selectedValues));
								prefsEdit.commit();

							}
						});

				notificationPopup.setNegativeButton(
						getResources().getString(R.string.back),
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								notificationPopup.dismiss();
							}
						});

				// context holds this activity, which is a FragmentActivity through RootActivity,
				// so the cast holds.
				notificationPopup.show(((FragmentActivity) context)
						.getSupportFragmentManager(), "");

			}
		});

	}
}
