/*
 * Lets the user pick a country from radio buttons built from Global.countries and stores it on the
 * parent record. initUI sorts the countries by Arabic name and gives each button its country code
 * as view id, while tableCountries maps that code back to the Country, so onSave turns the checked
 * button id into a Country. An existing parent is rewritten with the new country; otherwise a new
 * parent is inserted and HelpActivity is started.
 */
package com.evlalin.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evlalin.Global;
import com.evlalin.R;
import com.evlalin.data.DataAccessManager;
import com.evlalin.database.dao.ParentDao;
import com.evlalin.dto.Country;
import com.evlalin.dto.Parent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;

public class CountryActivity extends RootActivity {
	RadioGroup countries;
	Typeface font;
	/**
	 * Keyed by country code, which is also the id of that country's radio button, so a checked id
	 * resolves straight to its Country.
	 */
	Hashtable<Integer, Country> tableCountries = new Hashtable<Integer, Country>();
	TextView chooseCountry;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_country);
		initUI();
	}

	private void initUI() {
		font = Typeface.createFromAsset(getAssets(), "DroidKufi-Bold.ttf");
		// Looks up the platform's action bar title view by resource name; if the lookup returns 0
		// or the view is not found, the title keeps its default styling.
		int actionBarTitle = Resources.getSystem().getIdentifier(
				"action_bar_title", "id", "android");
		if (actionBarTitle > 0) {
			TextView title = (TextView) findViewById(actionBarTitle);
			if (title != null) {
				title.setTextColor(getResources().getColor(
						R.color.actionbar_text));

				title.setTextSize(14);
				title.setTypeface(font);
			}
		}
		setTitle("BabyBuzz");
		List<Country> countriesList = new ArrayList<Country>();
		// Copies into a new list so that sorting below leaves the order of Global.countries
		// untouched.
		for (Country c : Global.countries) {
			countriesList.add(c);
			tableCountries.put(c.getCode(), c);
		}
		Collections.sort(countriesList, new Comparator<Country>() {
			public int compare(Country c1, Country c2) {
				return c1.getNameAR().compareTo(c2.getNameAR());
			}

		});
		countries = (RadioGroup) findViewById(R.id.countryRadioGr);
		chooseCountry = (TextView) findViewById(R.id.chooseCountry);
		chooseCountry.setTypeface(font);

		// One radio button per country, identified by the country code
		for (final Country c : countriesList) {
			RadioButton radioButton = new RadioButton(this);
			android.widget.TableLayout.LayoutParams lp = new TableLayout.LayoutParams(
					TableLayout.LayoutParams.MATCH_PARENT,
					TableLayout.LayoutParams.WRAP_CONTENT);
			radioButton.setLayoutParams(lp);
			radioButton.setGravity(Gravity.RIGHT);
			// An empty StateListDrawable hides the standard radio button, and the platform radio
			// drawable is drawn on the left as a compound drawable instead, with the text aligned
			// right.
			radioButton.setButtonDrawable(new StateListDrawable());
			radioButton.setCompoundDrawablesWithIntrinsicBounds(
					android.R.drawable.btn_radio, 0, 0, 0);
			radioButton.setPadding(10, 0, 5, 0);
			radioButton.setId(c.getCode());
			radioButton.setText(c.getNameAR());
			radioButton.setTypeface(font);
			countries.addView(radioButton);
		}
	}

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
		// With no parent saved yet, backing out sends the user to the home screen instead of a
		// previous screen.
		if (Global.parent == null) {
			Intent homeIntent = new Intent(Intent.ACTION_MAIN);
			homeIntent.addCategory(Intent.CATEGORY_HOME);
			homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(homeIntent);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retVal = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		default:
			retVal = super.onOptionsItemSelected(item);
			break;
		}
		return retVal;
	}

	public void onSave(View v) {
		Parent p = new Parent();

		// Without a checked button nothing is saved and an error toast is shown.
		if (countries.getCheckedRadioButtonId() != View.NO_ID) {
			int id = countries.getCheckedRadioButtonId();

			Country country = tableCountries.get(id);
			p.setCountry(country);

			ParentDao parentDao = new ParentDao();

			if (Global.parent != null) {
				// The existing parent is replaced by a delete followed by an insert carrying the
				// new country, then reloaded.
				parentDao.delete(Global.parent);
				Global.parent.setCountry(p.getCountry());
				parentDao.insert(Global.parent);
				DataAccessManager.loadParentData(this);
			}
			// First-run path: inserts the new parent, opens HelpActivity and stores the country
			// code under "country" in the myPrefs preferences.
			if (Global.parent == null) {
				parentDao.insert(p);
				finish();
				Intent addChild = new Intent(this, HelpActivity.class);
				startActivity(addChild);
				SharedPreferences prefs = getSharedPreferences("myPrefs",
						Context.MODE_PRIVATE);
				prefs.edit().putInt("country", p.getCountry().getCode()).commit();

				DataAccessManager.loadParentData(this);
			}
			finish();
		} else {
			Toast errToast = Toast.makeText(this, R.string.country_error,
					Toast.LENGTH_SHORT);
			errToast.show();
		}
	}
}
