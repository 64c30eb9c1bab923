/*
 * Builds the rows of a child's vaccination schedule list, one row per day key in the day list,
 * each row showing the vaccinations that the map holds for that day. getView takes the day from
 * getItem, looks up that day's vaccinations and styles the row from the first one. It then asks
 * DataAccessManager for the child's taken records to choose the state icons and the remaining or
 * done text. Tapping a row passes the child and the day to SubChildActivity through its static
 * fields and starts it. setVaccination stores the date held in the date field as a taken record,
 * then reloads child data and redraws the list.
 */
package com.evlalin.adapter;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evlalin.R;
import com.evlalin.activities.SubChildActivity;
import com.evlalin.customview.DetailDialog;
import com.evlalin.data.DataAccessManager;
import com.evlalin.database.dao.ChildVaccineDao;
import com.evlalin.dto.Child;
import com.evlalin.dto.ChildVaccine;
import com.evlalin.dto.Vaccination;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

public class NewChildVaccineAdapter extends ArrayAdapter<Long> implements
		AdapterView.OnItemClickListener {

	/**
	 * Indexed by list position only through getVaccinationItem; the rows themselves are driven by
	 * dayslist and the vaccinations map.
	 */
	List<Vaccination> objectslist;
	/**
	 * Day keys, one per row; each must be a key of the vaccinations map with a non-empty list,
	 * since getView reads element 0 of that list.
	 */
	List<Long> dayslist;

	private LayoutInflater inflater;
	
	/**
	 * Public switch read in getView: when it equals 2, optional vaccinations do not get the
	 * optional-vaccine label text.
	 */
	public  int option;
	@Override
	public int getCount() {
		// A null day list yields an empty list view instead of an exception.
		return (dayslist != null) ? dayslist.size() : 0;
	}

	/**
	 * Groups vaccinations by their due day, so one row can stand for several vaccinations due at
	 * the same age.
	 */
	HashMap<Long, List<Vaccination>> vaccinations;
	Typeface regularFont;

	Typeface font;

	Activity mainActivity = null;

	Child child;
	/**
	 * The picked date used by setVaccination; it must be set before that call, because its default
	 * is the moment the adapter was created.
	 */
	GregorianCalendar date = new GregorianCalendar();
	boolean Confirm = false;
	boolean dialogShown = false;

	public NewChildVaccineAdapter(Activity context,
			HashMap<Long, List<Vaccination>> vaccinations,
			List<Vaccination> objects, List<Long> list, Child child) {

		// The same list is handed to ArrayAdapter, so the base class and dayslist see the same
		// items.
		super(context, R.layout.list_vaction_row, R.id.vcc_name, list);

		this.objectslist = objects;
		this.dayslist = list;
		this.vaccinations = vaccinations;
		this.mainActivity = context;
		inflater = LayoutInflater.from(context);
		// Both fonts are loaded from the assets folder when the adapter is built; a missing asset
		// fails here rather than in getView.
		font = Typeface.createFromAsset(context.getAssets(),
				"DroidKufi-Bold.ttf");
		
		regularFont = Typeface.createFromAsset(context.getAssets(),
				"DroidKufi-Regular.ttf");
		this.child = child;
	}

	/**
	 * Caches the row's child views in the row's tag so recycled rows skip the findViewById
	 * lookups.
	 */
	static public class ViewHolder {
		TextView vaccineName;
		TextView vaccineType;
		RelativeLayout descrtionArea;
		LinearLayout ageLayout;
        TextView month;
		TextView monthcounttv;
		TextView vcc_remaining;
		TextView stageTv;
		ImageView vaccinestate, vcc_late;
		
		boolean taken = false;

	}

	@Override
	public Long getItem(int position) {
		Long item = (dayslist != null) ? dayslist.get(position) : null;
		return item;
	}

	/**
	 * Uses the same position as getItem but reads the separate objectslist, so the two lists must
	 * line up for the result to match a row.
	 */
	public Vaccination getVaccinationItem(int position) {
		Vaccination item = (objectslist != null) ? objectslist.get(position)
				: null;
		return item;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;
		Long vaccinationDays = getItem(position);

		// A new row is inflated only when there is no recycled view; otherwise the holder stored
		// in the tag is reused.
		if (convertView == null) {

			convertView = inflater.inflate(R.layout.list_vaction_row, null);
			holder = new ViewHolder();
			holder.vaccineName = (TextView) convertView
					.findViewById(R.id.vaccineName);
			holder.vaccineType = (TextView) convertView
					.findViewById(R.id.typevaccine);
			holder.ageLayout = (LinearLayout) convertView
					.findViewById(R.id.vaccineage);
			holder.descrtionArea = (RelativeLayout) convertView.findViewById(R.id.descrtionArea);

			holder.month = (TextView) convertView
					.findViewById(R.id.month);
			holder.monthcounttv = (TextView) convertView.findViewById(R.id.monthcounttv);
			holder.stageTv = (TextView) convertView.findViewById(R.id.stageTv);

			holder.vaccinestate = (ImageView) convertView
					.findViewById(R.id.vaccinestate);
			holder.vcc_late = (ImageView) convertView
					.findViewById(R.id.vcc_late);
			holder.vcc_remaining = (TextView) convertView
					.findViewById(R.id.vcc_remaining);

			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}

		List<Vaccination> vaccinationList = vaccinations.get(vaccinationDays);
		// The row's name, description, age and state all come from the first vaccination of the
		// day; the others count only in the several-vaccinations branches below.
		Vaccination vaccination = vaccinationList.get(0);
		
		holder.vcc_remaining.setTypeface(regularFont);
		

		// The alternative Arabic name wins over the base vaccination name when both exist.
		if(vaccination.getOtherNameAR()!=null){
			
			holder.vaccineName.setText(vaccination.getOtherNameAR());
			
		}else if(vaccination.getVaccinationname()!=null){
		
			holder.vaccineName.setText(vaccination.getVaccinationname().getNameAR());
		}
		
		
	// Appends the dose name in brackets to whichever name was set above.
	if(vaccination.getDose()!=null){
			
			
			String str = holder.vaccineName.getText().toString();
			holder.vaccineName
					.setText(str + " ("+ vaccination.getDose().getNameAR()+")");
		}

		holder.vaccineName.setTypeface(font);
		// Captured before the several-vaccinations text below replaces the name, so the detail
		// popup still titles itself with the first vaccination's name.
		final String name = holder.vaccineName.getText().toString();
		final String desc = vaccination.getVaccinationName().getArDesc();
		// The description area gets a click listener only when a day list exists; the popup is
		// shown through the activity's support fragment manager, so mainActivity must be a
		// FragmentActivity.
		if (dayslist != null)
			holder.descrtionArea.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					
					  Log.d("DetailPopup", "POPUP");
					
					final DetailDialog details = new DetailDialog(
							mainActivity, desc, name);

					details.setTitle(name);
					details.setCloseButtonListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							details.dismiss();
						}
					});

					details.setTitle(name);
					details.show(((FragmentActivity) mainActivity)
							.getSupportFragmentManager(), "");
				}
			});

		// When several vaccinations share this day, the shown name is replaced by a fixed text
		// instead of the first vaccination's name.
		if ((vaccinationList != null) && (vaccinationList.size() > 1)) {
			holder.vaccineName.setText("\u0623\u0643\u062b\u0631 \u0645\u0646 \u062a\u0637\u0639\u064a\u0645");

		}
		// An optional value of 2 gives the row brown text and a brown age background; other values
		// reset to black text and the default background, which a recycled row needs.
		if (vaccination.getOptional() == 2) {
             if(option != 2)
             {
		    	holder.vaccineType.setText(mainActivity.getResources().getString(R.string.optinalVaccine));
		    	holder.vaccineType.setTypeface(font);

             }
			holder.vaccineName.setTextColor(mainActivity.getResources()
					.getColor(R.color.brown));
			holder.ageLayout.setBackgroundResource(R.drawable.bg_brown);
		} else {
			holder.vaccineType.setText("");
			holder.vaccineName.setTextColor(Color.BLACK);
			holder.vaccineName.setTextSize(14);
			holder.ageLayout
					.setBackgroundResource(R.drawable.vaccine_age);
		}
		
		
		// The type label is hidden in both branches, so its text is set but not shown.
		holder.vaccineType.setVisibility(View.GONE);

		

		holder.stageTv.setText(mainActivity.getResources().getString(R.string.stage));
		holder.stageTv.setTypeface(regularFont);

		
		long vaccDays = vaccination.getVaccinationDateByDays();
		
		String formattedVaccDays = Child.getFormattedAge(vaccDays, false).toString();
		// The formatted age is split on spaces: the first token goes in the count view and the
		// rest in the unit view. For a text like "2 a b" the array has three parts, and the unit
		// view gets "a b", the substring after "2 ".
		String [] arr = formattedVaccDays.split(" ");
		
		// Counts of 7 or 14 under 30 days get the stage-through prefix; 7 or 14 with 30 or more
		// days shows the bare count.
		if((arr[0].equals("7") || arr[0].equals("14")) && vaccDays < 30)
			holder.monthcounttv.setText(mainActivity.getResources().getString(R.string.stage_through) + " " + arr[0]);
		else
			holder.monthcounttv.setText(arr[0]);
		
		
		if(arr.length == 2)
			holder.month.setText(arr[1]);
		else if(arr.length > 2)
			holder.month.setText( formattedVaccDays.substring(arr[0].length() + 1));
		
		holder.monthcounttv.setTypeface(font);
		holder.month.setTypeface(regularFont);
		
///search for taken vaccination		
		ChildVaccine childVaccine = DataAccessManager.findChildVaccination(child, vaccination);
		// Positive when the vaccination is still due later, negative when its day has passed. The
		// formatted text shows the distance without the sign.
		long diff = vaccination.getVaccinationDateByDays() - child.getRealAgeInDays();
		CharSequence formattedDiff = Child.getFormattedAge(Math.abs(diff));
		
		// No taken record for the first vaccination: the edit icon is shown and the state is late
		// or not yet, depending on DataAccessManager.isOverdue.
		if (childVaccine == null) {
			holder.vcc_late.setImageResource(R.drawable.edit);
			boolean overdue = DataAccessManager.isOverdue(child, vaccination);
			if(diff < 0)
				diff *= -1;
			if(overdue){
				holder.vaccinestate.setImageResource(R.drawable.late);
				// An empty formatted distance hides the label rather than showing the late text
				// with no value.
				if(formattedDiff.toString().trim().equals("")) 
					holder.vcc_remaining.setVisibility(View.GONE);
				else {
					// A recycled row may have the label hidden, so it is shown again here.
					holder.vcc_remaining.setVisibility(View.VISIBLE);
					holder.vcc_remaining.setText(getContext().getString(R.string.lating) + " " +formattedDiff );
				}
			}
			else{
				holder.vaccinestate.setImageResource(R.drawable.notyet);
				holder.vcc_remaining.setVisibility(View.GONE);
			}
			
		}
		else if(childVaccine != null){
			// A taken record exists; with one vaccination the row is marked taken directly.
			if(vaccinationList.size() == 1){	// single vaccination for this age
				holder.vcc_remaining.setVisibility(View.VISIBLE);
				holder.vcc_late.setImageResource(R.drawable.confirm);
				holder.vaccinestate.setImageResource(R.drawable.taken);
			}
			else if(vaccinationList.size() > 1) {	// several vaccinations for this age
				// With several vaccinations the row is marked taken only when every one of them
				// has a record; one missing record drops to the late or not-yet check.
				boolean allTaken = true;
				for(int i = 0; i < vaccinationList.size(); i++){	// all items taken?
					Vaccination item = vaccinationList.get(i);
					
					if(DataAccessManager.findChildVaccination(child, item) == null)
							allTaken = false;
				}
				if(allTaken){
					holder.vcc_remaining.setVisibility(View.VISIBLE);
					holder.vcc_late.setImageResource(R.drawable.confirm);
					holder.vaccinestate.setImageResource(R.drawable.taken);
				}
				else if(isOverdue(vaccinationList)){
					holder.vaccinestate.setImageResource(R.drawable.late);
					if(formattedDiff.toString().trim().equals("")) 
						holder.vcc_remaining.setVisibility(View.GONE);
					else
						holder.vcc_remaining.setText(getContext().getString(R.string.lating) + " " + formattedDiff );
				}
				else {
					holder.vaccinestate.setImageResource(R.drawable.notyet);
					holder.vcc_remaining.setVisibility(View.GONE);
					holder.vcc_late.setImageResource(R.drawable.edit);
				}
			}

			// Whatever branch ran above, the label ends up visible with the done text and the date
			// of the first vaccination's record, formatted year/month/day from its stored
			// milliseconds.
			SimpleDateFormat sdf = new SimpleDateFormat("y/M/d");
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(childVaccine.getDateTaken());
			sdf.setCalendar(calendar);
			holder.vcc_remaining.setVisibility(View.VISIBLE);
			holder.vcc_remaining.setText(getContext().getString(R.string.vaccinedone) + " " + sdf.format(calendar.getTime()));
		}
		
		
		
		
		return convertView;
	}

	// Swaps the picker dividers via reflection and adds a title bar above the date picker.
	public void changeDialogTheme(DatePickerDialog dpd) {
		// Assumes the DatePicker's first child is a LinearLayout whose first child holds only
		// NumberPicker views; a different layout makes these casts fail.
		LinearLayout calendarPickerView = (LinearLayout) ((LinearLayout) dpd
				.getDatePicker().getChildAt(0)).getChildAt(0);

		for (int i = 0; i < calendarPickerView.getChildCount(); i++) {
			NumberPicker picker = (NumberPicker) calendarPickerView
					.getChildAt(i);
			Field[] pickerFields = NumberPicker.class.getDeclaredFields();
			for (Field pf : pickerFields) {
				// The divider field is located by name through reflection; after the first match
				// the search for that picker stops, and if no field has that name the picker is
				// left unchanged.
				if (pf.getName().equals("mSelectionDivider")) {
					pf.setAccessible(true);
					try {

						pf.set(picker, getContext().getResources()
								.getDrawable(R.drawable.divider_horizontal));

					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (Resources.NotFoundException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
					break;
				}
			}
		}

		LinearLayout ll = (LinearLayout) dpd.getDatePicker().getChildAt(0);

		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ll
				.getLayoutParams();

		// Header height in pixels: the 88 pixel title plus the 2 pixel divider add up to 90, and
		// the same 90 is used as the picker's top margin so the header does not cover it.
		int headerHeight = 90;
		LinearLayout listLayout = new LinearLayout(getContext());
		listLayout.setOrientation(LinearLayout.VERTICAL);
		ViewGroup.LayoutParams listViewParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, headerHeight);
		listLayout.setLayoutParams(listViewParams);

		TextView tv = new TextView(getContext());
		tv.setText(getContext().getString(R.string.addDate));
		tv.setGravity(Gravity.CENTER);
		tv.setPadding(10, 10, 10, 10);
		tv.setTypeface(font);
		tv.setTextColor(getContext().getResources().getColor(R.color.pruple));
		ViewGroup.LayoutParams tvParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 88);
		tv.setLayoutParams(tvParams);
		listLayout.addView(tv);

		View divider = new View(getContext());
		divider.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 2));
		divider.setBackgroundColor(getContext().getResources().getColor(
				R.color.pruple));
		listLayout.addView(divider);
		dpd.getDatePicker().addView(listLayout);

		// Changing the margin on the already fetched params object pushes the picker content down
		// below the added header.
		params.setMargins(0, headerHeight, 0, 0);

	}

	
	private void setVaccination(Object object) {
		ChildVaccineDao childVaccineDao = new ChildVaccineDao();
	
		// The picked date must fall between the child's birth date and now; either bound failing
		// only shows a toast and stores nothing.
		if(date.getTimeInMillis() < child.getBirthDate()){	// not proper date, less than child birth date
			Toast.makeText(getContext(), getContext().getString(R.string.LessDate), Toast.LENGTH_SHORT).show();
		}
		else {
			Date currentDate = new Date();
			if(date.getTimeInMillis() > currentDate.getTime()){	// not proper date, more than current date
				Toast.makeText(getContext(), getContext().getString(R.string.MoreDate), Toast.LENGTH_SHORT).show();
			}
			else {
				// A Vaccination argument inserts a new taken record; any other argument is cast to
				// ChildVaccine and its date updated, so other types throw ClassCastException.
				if(object instanceof Vaccination) {
					Vaccination vaccination = (Vaccination)object;
					ChildVaccine childVaccine = new ChildVaccine();
					childVaccine.setChild(child);
					childVaccine.setVaccination(vaccination);
					childVaccine.setDateTaken(date.getTimeInMillis());
					childVaccineDao.insert(childVaccine);
				}
				else {
					ChildVaccine childVaccine = (ChildVaccine)object;
					childVaccine.setDateTaken(date.getTimeInMillis());
					childVaccineDao.update(childVaccine);
				}
				// Reloading child data before notifyDataSetChanged makes the rebuilt rows find the
				// new or changed record.
				DataAccessManager.loadChildrenData(getContext());		// reload child with vaccine
				notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// The child is stored on SubChildActivity even when the list is empty, but the activity
		// starts only when there is a day for the tapped position.
		SubChildActivity.child = child;
		if (dayslist != null && dayslist.size() > 0) {
			SubChildActivity.days = getItem(position);
			Intent intent = new Intent(mainActivity, SubChildActivity.class);
			mainActivity.startActivity(intent);
		}
	}

	/**
	 * True only when every vaccination's due day is at or below the child's age in days; an empty
	 * list returns true. With age 60 and due days 30 and 90, the first keeps true and the second
	 * sets false, and a false result stays false for the rest of the loop.
	 */
	private boolean isOverdue(List<Vaccination> vaccinationList) {
		boolean overdue = true;
		for(int i = 0; i < vaccinationList.size(); i++){	// all items due by the child's age?
			Vaccination vaccination = vaccinationList.get(i);
			long age = child.getAgeInDays();
			long due = vaccination.getVaccinationDateByDays();
			if(overdue && (due <= age))
				overdue = true;
			else
				overdue = false;
		}
		return overdue;
	}
}
