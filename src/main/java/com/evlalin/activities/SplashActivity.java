/*
 * Splash screen that forces the Arabic locale, initializes the database and loads the parent,
 * children and basic data, then after a fixed delay opens the first screen and finishes. The route
 * is chosen from Global.parent and Global.children as they stand when the timer fires: no parent
 * opens CountryActivity, a parent with a null or empty children list opens HelpActivity, and
 * otherwise MainActivity opens.
 */
package com.evlalin.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.evlalin.Global;
import com.evlalin.R;
import com.evlalin.data.DataAccessManager;
import com.evlalin.database.DBManager;

import java.util.Locale;

public class SplashActivity extends Activity {

	/**
	 * Delay in milliseconds before the routing runnable runs.
	 */
	private static final long SPLASH_TIME_OUT = 2000;
	private static final String TAG = "SplashActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String lang = "ar";

		setLanguage(this, lang);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_splash);

		// The Handler is created on the main thread in onCreate, so run executes on the UI thread
		// once SPLASH_TIME_OUT has passed.
		new Handler().postDelayed(new Runnable() {

			/*
			 * Showing splash screen with a timer.
			 */

			@Override
			public void run() {

				// choose the first screen depending on whether a parent and
				// children are already stored
				if (Global.parent == null) {
					Intent intent = new Intent(SplashActivity.this,
							CountryActivity.class);
					startActivity(intent);
				} else if ((Global.parent != null && Global.children != null && Global.children
						.size() == 0)
						|| (Global.parent != null && Global.children == null)) {
					Intent intent = new Intent(SplashActivity.this,
							HelpActivity.class);
					startActivity(intent);
				} else {
					Intent i = new Intent(SplashActivity.this,
							MainActivity.class);
					startActivity(i);
				}

				// close this activity
				finish();
			}
		}, SPLASH_TIME_OUT);
	}

	/**
	 * Compares languageToLoad with the current configuration's locale, and only when they differ
	 * sets it as the default locale and writes it into the resources' configuration, so passing
	 * "ar" under an English configuration switches resources to Arabic.
	 */
	public static void setLanguage(Context context, String languageToLoad) {
		Log.d(TAG, "setting language");

		Locale locale = new Locale(languageToLoad);
		Locale systemLocale = context.getResources().getConfiguration().locale;

		// When the locale already matches, it is not set again.
		if (systemLocale != null && systemLocale.equals(locale)) {
			Log.d(TAG, "Already correct language set");
		} else {
			Locale.setDefault(locale);
			Configuration config = new Configuration();
			config.locale = locale;
			context.getResources().updateConfiguration(config,
					context.getResources().getDisplayMetrics());

			Log.d(TAG, "Language set");

		}
		// The database and the data caches are loaded on every start, whatever the locale.
		DBManager.init(context);
		DataAccessManager.loadParentData(context);
		DataAccessManager.loadChildrenData(context);
		DataAccessManager.loadBasicData(context);
	}
}
