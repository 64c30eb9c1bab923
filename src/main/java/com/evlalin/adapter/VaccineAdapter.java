/*
 * Lists a child's vaccination groups, one row per due day in list, each day keyed into the
 * vaccinations map, and colours each row by status. A tap stores the child and day in static
 * fields of SubChildActivity and then starts it, so those fields are set before the activity
 * opens.
 */
package com.evlalin.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlalin.R;
import com.evlalin.activities.MainActivity;
import com.evlalin.activities.SubChildActivity;
import com.evlalin.data.DataAccessManager;
import com.evlalin.dto.Child;
import com.evlalin.dto.ChildVaccine;
import com.evlalin.dto.Vaccination;

import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

public class VaccineAdapter extends ArrayAdapter<Long> implements
		AdapterView.OnItemClickListener {

	HashMap<Long, List<Vaccination>> vaccinations;

	MainActivity mainActivity = null;
	 GregorianCalendar date = new GregorianCalendar();
	Child child;

	public VaccineAdapter(MainActivity context,
			HashMap<Long, List<Vaccination>> vaccinations, List<Long> list,
			Child child) {
		super(context, R.layout.list_item_vaccine_group,
				R.id.vcc_name, list);
		mainActivity = context;
		this.child = child;
		this.vaccinations = vaccinations;
	}

	/**
	 * A vaccination is overdue once the child's age in days reaches its due day: at age 60, a due
	 * day of 60 is overdue and 61 is not.
	 */
	private boolean isOverdue(Vaccination vaccination) {
		long age = child.getAgeInDays();
		long due = vaccination.getVaccinationDateByDays();
		return due <= age;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		SubChildActivity.child = child;
		// The intent carries no extras; SubChildActivity gets the child and day only through these
		// static fields.
		SubChildActivity.days = getItem(position);
		Intent intent = new Intent(mainActivity, SubChildActivity.class);
		mainActivity.startActivity(intent);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The superclass inflates list_item_vaccine_group; its vcc_name text is then replaced with
		// the formatted due age, and the date and remaining views are hidden.
		View v = super.getView(position, convertView, parent);
		Long vaccinationDays = getItem(position);
		List<Vaccination> vaccinationList = vaccinations.get(vaccinationDays);
		((TextView) v.findViewById(R.id.vcc_name)).setText(Child
				.getFormattedAge(vaccinationDays));

		((TextView) v.findViewById(R.id.vcc_date)).setVisibility(View.GONE);
		((TextView) v.findViewById(R.id.vcc_remaining)).setVisibility(View.GONE);

		// Overdue status comes only from the group's first vaccination.
		boolean overdue = isOverdue(vaccinationList.get(0));
		boolean allTaken = true;

		// The scan stops at the first vaccination with no ChildVaccine record.
		for (Vaccination vaccination : vaccinationList) {
			ChildVaccine childVaccine = DataAccessManager
					.findChildVaccination(child, vaccination);
			if (childVaccine == null) {
				allTaken = false;
				break;
			}
		}

		// The row is green when every vaccination is recorded, otherwise red when overdue,
		// otherwise yellow. A fully recorded group is green even when it is overdue.
		if (allTaken) {
			((ImageView) v.findViewById(R.id.vcc_date_btn))
					.setImageResource(R.drawable.green);

		} else if (overdue) {
			((ImageView) v.findViewById(R.id.vcc_date_btn))
					.setImageResource(R.drawable.red);
		} else {
			((ImageView) v.findViewById(R.id.vcc_date_btn))
					.setImageResource(R.drawable.yellow);
		} // not taken

		return v;
	}

}
