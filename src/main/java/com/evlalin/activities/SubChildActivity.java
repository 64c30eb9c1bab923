/*
 * Shows a list of vaccinations, either for one child at one age stage or, when no child is set,
 * for the parent's country. Callers pass the child and the stage offset in days through the static
 * fields before the activity starts. onCreate styles the action bar title and sets the screen
 * title. onStart reloads the child and fills the stage label. It then filters Global.vaccinations,
 * sorts them by day offset and hands them to ChildVaccineAdapter.
 */
package com.evlalin.activities;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evlalin.Global;
import com.evlalin.R;
import com.evlalin.adapter.ChildVaccineAdapter;
import com.evlalin.database.dao.ChildDao;
import com.evlalin.dto.Child;
import com.evlalin.dto.Vaccination;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SubChildActivity extends RootActivity {

	/**
	 * Static so a caller can set it before launching. A null child selects the all-vaccinations
	 * mode in onCreate and onStart.
	 */
	public static Child child = null;
	static public String stage;
	public static boolean isOptional = false;
	/**
	 * Stage offset in days for the child mode. A positive value builds the stage label, a negative
	 * value lists optional vaccinations, and zero matches vaccinations at day zero.
	 */
	public static Long days;
	Typeface font, regularFont;

	public Child getChild() {
		return child;
	}

	ListView listView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.fragment_child);
		/* Create Bold Font */
		font = Typeface.createFromAsset(getAssets(), "DroidKufi-Bold.ttf");
		regularFont = Typeface.createFromAsset(getAssets(),
				"DroidKufi-Regular.ttf");

		/* Change the font on title */
		int titleId = Resources.getSystem().getIdentifier("action_bar_title",
				"id", "android");
		// getIdentifier returns 0 when the platform has no such id, so the title is only styled
		// when it exists.
		if (titleId > 0) {
			TextView title = (TextView) findViewById(titleId);
			if (title != null) {
				title.setTextColor(getResources()
						.getColor(R.color.actionbar_text));
				title.setTextSize(14);
				title.setTypeface(font);
			}
		}
		if (child == null)
			setTitle(R.string.all_title);
		else
			setTitle(child.getName());

		super.onCreate(savedInstanceState);

	}

	int option;

	@Override
	public void onStart() {
		try {
			((TextView) findViewById(R.id.age)).setTypeface(regularFont);
			((TextView) findViewById(R.id.name)).setTypeface(regularFont);
			((TextView) findViewById(R.id.summary)).setTypeface(regularFont);
			((TextView) findViewById(R.id.summarylbl)).setTypeface(regularFont);

			((TextView) findViewById(R.id.summaryadvance))
					.setTypeface(regularFont);
			((TextView) findViewById(R.id.summaryadvancelbl))
					.setTypeface(regularFont);
			((TextView) findViewById(R.id.name)).setVisibility(View.GONE);
			if (child != null) {// WithChild

				ChildDao childDao = new ChildDao();

				// Reloads the child from the database by id so the screen shows current stored
				// data rather than the passed-in copy.
				child = childDao.findItemByID(child.getId());

				findViewById(R.id.summaryLayout).setVisibility(View.GONE);
				
				if (days > 0) {
					String formattedVaccDays = (Child.getFormattedAge(days))
							.toString();
					// For example, "3 months" splits into two parts and gives "stage 3 months". A
					// longer text such as "1 year 2 months" keeps everything after the first token
					// through substring, with its spacing intact. A single token adds nothing
					// after arr[0].
					String[] arr = formattedVaccDays.split(" ");

					SubChildActivity.stage = getResources().getString(
							R.string.stage)
							+ " " + arr[0];
					if (arr.length == 2) {
						SubChildActivity.stage = SubChildActivity.stage + " "
								+ arr[1];
					} else if (arr.length > 2) {
						SubChildActivity.stage = SubChildActivity.stage + " "
								+ formattedVaccDays.substring(arr[0].length() + 1);
					}
					((TextView) findViewById(R.id.age))
							.setText(SubChildActivity.stage);
				}
			}
			// Without child
			else {
				findViewById(R.id.nameageLayout).setVisibility(View.GONE);
				findViewById(R.id.summaryLayout).setVisibility(View.GONE);

				findViewById(R.id.div_h).setVisibility(View.GONE);
				findViewById(R.id.child_history).setVisibility(View.GONE);

			}

			SharedPreferences settings = getSharedPreferences("myPrefs", MODE_PRIVATE);
			// Defaults to true, so with no saved preference every vaccination appears in the all
			// mode.
			boolean showOptional = settings.getBoolean("optional", true);
			listView = (ListView) findViewById(R.id.vcc_list);
			List<Vaccination> childVaccination = new ArrayList<Vaccination>();

			// All Vaccination
			if (child == null) {
				for (Vaccination vaccination : Global.vaccinations) {
					// When showOptional is true, this condition accepts every vaccination whatever
					// its country.
					if (vaccination.getCountry().getCode() == Global.parent
							.getCountry().getCode() || showOptional) {
						childVaccination.add(vaccination);
					}
				}
				
			}

			// For Child
			else {

				// Set only in the child mode. In the all mode the adapter receives the field's
				// default of 0.
				option = 2;
				if (days < 0) {// Optional Vaccination
					((TextView) findViewById(R.id.age)).setText(getString(R.string.optinal) + " - "+Global.parent.getCountry().getNameAR());
					findViewById(R.id.summaryLayout).setVisibility(View.GONE);

					findViewById(R.id.div_h).setVisibility(View.GONE);
					findViewById(R.id.child_history).setVisibility(View.GONE);

					for (Vaccination vaccination : Global.vaccinations) {
						if (vaccination.getCountry().getCode() == Global.parent
								.getCountry().getCode()) {
							// An optional value of 2 marks a vaccination as optional for the
							// parent's country.
							if (vaccination.getOptional() == 2)
								childVaccination.add(vaccination);
						}
					}
				} else {
					// Keeps only the parent's country vaccinations whose day offset equals this
					// stage exactly.
					for (Vaccination vaccination : Global.vaccinations)
						if (vaccination.getCountry().getCode() == Global.parent
								.getCountry().getCode())
							if (vaccination.getVaccinationDateByDays() == days)
								childVaccination.add(vaccination);
				}

			}

			Collections.sort(childVaccination, new VaccinationComparator());

			ChildVaccineAdapter childVaccineAdapter = new ChildVaccineAdapter(
					this, childVaccination, child);
			childVaccineAdapter.option = option;

			listView.setAdapter(childVaccineAdapter);

		} catch (Exception ex) {
			// Any failure, such as a missing view, is only printed and leaves the list without an
			// adapter. super.onStart still runs afterwards.
			ex.printStackTrace();
		}
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	/**
	 * Orders by day offset ascending. Collections.sort is stable, so vaccinations with equal
	 * offsets keep their order from Global.vaccinations.
	 */
	class VaccinationComparator implements Comparator<Vaccination> {

		@Override
		public int compare(Vaccination lhs, Vaccination rhs) {
			return new Long(lhs.getVaccinationDateByDays()).compareTo(new Long(
					rhs.getVaccinationDateByDays()));
		}

	}
}
