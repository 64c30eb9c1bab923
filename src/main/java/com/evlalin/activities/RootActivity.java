/*
 * Base activity that turns on the action bar's up arrow, initializes the database through
 * DBManager and logs the concrete class name when created, finishing itself if any of these
 * throws. Pressing home sends MainActivity, and CountryActivity while Global.parent is null, to
 * the launcher; any other subclass just finishes.
 */
package com.evlalin.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.MenuItem;

import com.evlalin.Global;
import com.evlalin.database.DBManager;

public class RootActivity extends FragmentActivity {

	public static String PACKAGE_NAME;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		try {
			super.onCreate(savedInstanceState);
			PACKAGE_NAME = getApplicationContext().getPackageName();
			getActionBar().setDisplayHomeAsUpEnabled(true);
			DBManager.init(this);
			Log.i("Activity", this.getClass().getSimpleName());

		} catch (Exception e) {
			finish();
		}

	}

	/**
	 * Brings the launcher's home screen to the front as a new task; this activity is not finished
	 * here.
	 */
	protected void exit() {
		Intent i = new Intent(Intent.ACTION_MAIN);
		i.addCategory(Intent.CATEGORY_HOME);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(i);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Handle item selection
		switch (item.getItemId()) {

		case android.R.id.home:

			// app icon in action bar clicked; go home
			if (this instanceof MainActivity) {
				exit();
				break;
			}
			if (this instanceof CountryActivity && Global.parent == null) {
				exit();
				break;
			}
			finish();
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
		return true;

	}

}
