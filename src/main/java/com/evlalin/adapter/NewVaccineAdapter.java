/*
 * Lists a child's vaccinations as rows and records when each was taken. getView fills each row
 * from a Vaccination with its name, dose, due age and optional-vaccine styling, and onItemClick
 * shows the vaccination's description in a DetailDialog. onClick expects a view whose tag is a
 * Vaccination or a ChildVaccine and opens a date picker carrying that tag. onDateSet then offers
 * to apply the chosen date to every row, and setVaccination checks the date, inserts or updates
 * the ChildVaccine record, clears matching notifications and reloads data. The date field carries
 * the chosen day through these three steps, so they must run in that order.
 */
package com.evlalin.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evlalin.R;
import com.evlalin.activities.MainActivity;
import com.evlalin.customview.DetailDialog;
import com.evlalin.data.DataAccessManager;
import com.evlalin.database.dao.ChildVaccineDao;
import com.evlalin.dto.Child;
import com.evlalin.dto.ChildVaccine;
import com.evlalin.dto.Vaccination;
import com.evlalin.dto.VaccinationNotification;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class NewVaccineAdapter extends ArrayAdapter<Vaccination> implements
		 DatePickerDialog.OnDateSetListener, View.OnClickListener,
		AdapterView.OnItemClickListener {

	/**
	 * When this is 2, getView leaves the optional-vaccine label unset for optional rows; any other
	 * value shows it.
	 */
	public int option;

	Activity mainActivity = null;
	List<Vaccination> objectslist;
	 /**
	  * Shared by onClick, onDateSet and setVaccination: onClick seeds it from an existing record,
	  * onDateSet replaces it with the picked day, and setVaccination stores its milliseconds. It
	  * starts at the current time.
	  */
	 GregorianCalendar date = new GregorianCalendar();
	boolean dialogShown = false;
	private LayoutInflater inflater;
	Typeface font;
	Typeface regularFont;

	public NewVaccineAdapter(Activity context, List<Vaccination> objects,
			Child child) {
		super(context, 0);
		// The list is kept here and not passed to the superclass, so getCount and getItem read
		// rows from objectslist.
		objectslist = objects;
		mainActivity = context;
		inflater =   LayoutInflater.from(context);
		font = Typeface.createFromAsset(context.getAssets(),
				"DroidKufi-Bold.ttf");
		regularFont = Typeface.createFromAsset(context.getAssets(),
				"DroidKufi-Regular.ttf");
		this.child = child;
	}

	/**
	 * The child whose ChildVaccine records are read and written; setVaccination also checks picked
	 * dates against this child's birth date.
	 */
	Child child;
	
	@Override
	public void onClick(final View v) {
		try {
			// A ChildVaccine tag means the vaccination is already recorded, so the picker opens at
			// its taken date. For other tags it opens at whatever day date last held.
			if(v.getTag() instanceof ChildVaccine){
				date.setTimeInMillis(((ChildVaccine) v.getTag()).getDateTaken());
			}

		

			Runnable r = new Runnable() {
				public void run() {
					// Launch Date Picker Dialog
					DatePickerDialog dialog = new DatePickerDialog(getContext(),
							NewVaccineAdapter.this, date.get(Calendar.YEAR),
							date.get(Calendar.MONTH),
							date.get(Calendar.DAY_OF_MONTH));
					// The tag travels with the picker so that onDateSet can hand it to
					// setVaccination, which inserts a record for a Vaccination and updates one for
					// a ChildVaccine.
					dialog.getDatePicker().setTag(v.getTag());
					dialog.show();
				}
			};
			// An unrecorded vaccination that is not yet overdue asks for confirmation and opens
			// the picker only on the positive button. Overdue and already recorded items go
			// straight to the picker.
			if (v.getTag() instanceof Vaccination) {
				boolean overdue = DataAccessManager.isOverdue(child,
						(Vaccination) v.getTag());
				if (!overdue) {
					AlertDialog.Builder builder = new AlertDialog.Builder(this.mainActivity);
					

					builder.setMessage(
							"\u00d9\u2021\u00d8\u00b0\u00d8\u00a7 \u00d8\u00a7\u00d9\u201e\u00d8\u00aa\u00d8\u00b7\u00d8\u00b9\u00d9\u0160\u00d9\u2026 \u00d9\u201e\u00d9\u2026 \u00d9\u0160\u00d8\u00ad\u00d9\u2020 \u00d9\u2026\u00d9\u02c6\u00d8\u00b9\u00d8\u00af\u00d9\u2021 \u00d8\u00a8\u00d8\u00b9\u00d8\u00af , \u00d9\u2021\u00d9\u201e \u00d8\u00a7\u00d9\u2020\u00d8\u00aa \u00d9\u2026\u00d8\u00aa\u00d8\u00a3\u00d9\u0192\u00d8\u00af \u00d8\u00a7\u00d9\u2020\u00d9\u0192 \u00d8\u00aa\u00d8\u00b1\u00d9\u0160\u00d8\u00af \u00d8\u00aa\u00d8\u00ad\u00d8\u00af\u00d9\u0160\u00d8\u00af \u00d9\u2026\u00d9\u02c6\u00d8\u00b9\u00d8\u00af \u00d8\u00a7\u00d9\u201e\u00d8\u00ac\u00d8\u00b1\u00d8\u00b9\u00d9\u2021\u00d8\u0178")
							.setPositiveButton("\u00d9\u2020\u00d8\u00b9\u00d9\u2026",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											r.run();

										}
									}).setNegativeButton("\u00d9\u201e\u00d8\u00a7", null);
					builder.show();
				} else {
					r.run();
				}
			} else {
				r.run();
			}

		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	@Override
	public int getCount() {
		return objectslist.size();
	}

	@Override
	public Vaccination getItem(int position) {
		return objectslist != null ? objectslist.get(position) : null;
	}



	


	/**
	 * Holds the row's child views and is stored as the row view's tag, so a recycled row skips the
	 * findViewById lookups.
	 */
	public static class ViewHolder  {
		 LinearLayout ageLayout;
		 public LinearLayout descrtionArea;

		TextView vaccineName,  vaccineType;
		TextView month, monthcounttv,stageTv;

	}
@Override
	public  View getView(int position, View convertView, ViewGroup parent) {
	      
		final Vaccination vaccination = getItem(position);
		ViewHolder holder;
	

	        	if (convertView == null) {
	        		convertView = inflater.inflate(R.layout.vaccination_row, null);

	        		holder = new ViewHolder();
	        		

	        		holder.vaccineName = (TextView) convertView.findViewById(R.id.vaccineName);
	        		holder.vaccineType = (TextView) convertView.findViewById(R.id.typevaccine);
	        		holder. ageLayout = (LinearLayout) convertView.findViewById(R.id.vaccineage);
	        		holder.descrtionArea = (LinearLayout)convertView.findViewById(R.id.descrtionArea);
	        		holder.month=(TextView)convertView.findViewById(R.id.month);
	        		holder.monthcounttv=(TextView)convertView.findViewById(R.id.monthcounttv);
	        			
	        		holder.stageTv=(TextView)convertView.findViewById(R.id.stageTv);
	        		convertView.setTag(holder);

	        	
	            } else  { 
	                holder = (ViewHolder) convertView.getTag();
	              }


	  
holder.stageTv.setText(this.mainActivity.getResources().getString(R.string.stage));
holder.stageTv.setTypeface(regularFont);
// The due age in days is formatted and split on spaces: the first token is the count shown in
// monthcounttv, and the rest is the unit shown in month.
long  vaccDays=vaccination.getVaccinationDateByDays();
String formattedVaccDays=Child.getFormattedAge(vaccDays, false).toString();

String arr[]=formattedVaccDays.split(" ");
// A count of 7 or 14 under 30 days gets the stage_through prefix. For example, with vaccDays 14
// and a first token of "14", monthcounttv shows that string, a space, then 14. At 30 days or more
// the count shows bare.
if((arr[0].equals("7") || arr[0].equals("14")) && vaccDays<30 ){
	holder.monthcounttv.setText(this.mainActivity.getResources().getString(R.string.stage_through)+" "+arr[0]);
}else{
holder.monthcounttv.setText(arr[0]);
}
if(arr.length==2){
holder.month.setText(arr[1]);
}
else if (arr.length>2) {
	
	// With more than two tokens the unit keeps its inner spaces: it is everything after the first
	// token and the space that follows it, so "1 year 2 months" gives "year 2 months".
	holder.month.setText(formattedVaccDays.substring(arr[0].length()+1));
}	

holder.monthcounttv.setTypeface(font);
holder.month.setTypeface(regularFont);


	// The alternative Arabic name is preferred, then the vaccination name, and the dose is
	// appended in parentheses; onItemClick builds its title the same way.
	if (vaccination.getOtherNameAR() != null) {
		holder.vaccineName.setText((vaccination.getOtherNameAR()));
	} else {
		if (vaccination.getVaccinationname() != null) {
			holder.vaccineName.setText((vaccination.getVaccinationname().getNameAR()));
		}
	}

	if (vaccination.getDose() != null)
		holder.vaccineName.setText(holder.vaccineName.getText().toString()
				+ " (" + vaccination.getDose().getNameAR() + ")");
	holder.vaccineName.setTypeface(font);

	String desc = vaccination.getVaccinationName().getArDesc();


	// An optional value of 2 marks an optional vaccine and gets a brown name and a brown age
	// background. Other values clear the label and reset colour, size and background, which
	// recycled rows need.
	if (vaccination.getOptional() == 2) {
		if (option != 2) {
			holder.vaccineType.setText(this.mainActivity.getResources().getString(R.string.optinalVaccine));
			holder.vaccineType.setTypeface(font);
		}		

		holder.vaccineName
				.setTextColor(this.mainActivity.getResources().getColor(R.color.brown));
		holder.ageLayout.setBackgroundResource(R.drawable.bg_brown);
	

	} else {
		holder.vaccineType.setText("");
	 
		holder.vaccineName.setTextColor(Color.BLACK);
		holder.vaccineName.setTextSize(14f);
	 
		holder.ageLayout.setBackgroundResource(R.drawable.vaccine_age);
	}


	return convertView;
	}

	@Override
	public void onDateSet(final DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		// The date is replaced before any prompt, so whichever button is pressed later,
		// setVaccination reads this picked day.
		date = new GregorianCalendar(year, monthOfYear, dayOfMonth);
		
		// Keeps another onDateSet call from stacking a second prompt while one is pending. Both
		// buttons and cancelling the prompt clear the flag.
		if(!dialogShown){
			// With more than one row, the user chooses between applying the date to all rows or
			// only to the picked one; a single row is saved directly.
			if (getCount() > 1) {
				AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
				  
				builder.setMessage("\u00d9\u2021\u00d9\u201e \u00d8\u00aa\u00d8\u00b1\u00d9\u0160\u00d8\u00af \u00d8\u00aa\u00d8\u00b7\u00d8\u00a8\u00d9\u0160\u00d9\u201a \u00d9\u2021\u00d8\u00b0\u00d8\u00a7 \u00d8\u00a7\u00d9\u201e\u00d8\u00aa\u00d8\u00a7\u00d8\u00b1\u00d9\u0160\u00d8\u00ae \u00d8\u00b9\u00d9\u201e\u00d9\u2030 \u00d9\u0192\u00d9\u201e \u00d8\u00a7\u00d9\u201e\u00d8\u00aa\u00d8\u00b7\u00d8\u00b9\u00d9\u0160\u00d9\u2026\u00d8\u00a7\u00d8\u00aa")
						.setPositiveButton("\u00d9\u2020\u00d8\u00b9\u00d9\u2026",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										
										// A row with an existing ChildVaccine is saved through
										// that record and so updated; otherwise its Vaccination is
										// passed and a new record is inserted. Each call repeats
										// the date checks and the reload.
										for (int i = 0; i < getCount(); i++) {
											Object object = DataAccessManager
													.findChildVaccination(child,
															getItem(i));
											if (object == null)
												object = getItem(i);
											setVaccination(object);
										}
										dialogShown = false;

									}
								}).setNegativeButton("\u00d9\u201e\u00d8\u00a7",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										// Only the item whose tag was attached to the picker is
										// saved.
										setVaccination(view.getTag());
										dialogShown = false;
									}
								}).setOnCancelListener(new DialogInterface.OnCancelListener() {
									public void onCancel(DialogInterface dialog) {
										dialogShown = false;
									}
								});
				builder.show();
				dialogShown = true;

			} else {
				setVaccination(view.getTag());
				dialogShown = false;
			}
		}
		

	}

	/**
	 * Writes date for one item: a Vaccination gets a new ChildVaccine inserted, and a ChildVaccine
	 * has its taken date updated.
	 */
	private void setVaccination(Object object) {
		// Dates before the birth date or after the current moment are refused with a toast, and
		// nothing is written or reloaded.
		if (date.getTimeInMillis() < child.getBirthDate()) {
			Toast.makeText(getContext(), getContext().getString(R.string.LessDate),
					Toast.LENGTH_SHORT).show();
		} else {
			Date currentDate =new Date();
			if(date.getTimeInMillis()>currentDate.getTime()){
				Toast.makeText(getContext(), getContext().getString(R.string.MoreDate),
						Toast.LENGTH_SHORT).show();
				
			}
			else {
			ChildVaccineDao childVaccineDao = new ChildVaccineDao();
			Vaccination vaccinationTaken = null;
			if (object instanceof Vaccination) {
				Vaccination v = (Vaccination) object;
				ChildVaccine childVaccine = new ChildVaccine();
				childVaccine.setChild(child);
				childVaccine.setVaccination(v);
				vaccinationTaken = v;
				childVaccine.setDateTaken(date.getTimeInMillis());
				childVaccineDao.insert(childVaccine);
			} else {
				ChildVaccine childVaccine = (ChildVaccine) object;
				childVaccine.setDateTaken(date.getTimeInMillis());
				childVaccineDao.update(childVaccine);
			}

			// only a newly taken vaccination has notifications left to clear
			if (vaccinationTaken != null) {
			// remove vaccine from nofification
			NotificationManager notificationManager = (NotificationManager) getContext()
					.getSystemService(Context.NOTIFICATION_SERVICE);
			// A reminder may have been posted under two ids, both tagged with the vaccination id,
			// so both are cancelled. For child id 5 the ids are Integer.MAX_VALUE - 5 = 2147483642
			// and 5.
			notificationManager.cancel("" + vaccinationTaken.getId(),
					Integer.MAX_VALUE - child.getId());

			notificationManager.cancel("" + vaccinationTaken.getId(),
					child.getId());

			// remove vaccine from navigation drawer notification list
			if (MainActivity.notificationArray != null) {
				for (VaccinationNotification vcn : MainActivity.notificationArray) {
					if (vcn.getVaccination().getId() == vaccinationTaken.getId()
							&& vcn.getChild().getId() == child.getId()) {
						// The loop stops after the first match, so it does not go on over the list
						// it has just changed.
						MainActivity.notificationArray.remove(vcn);
						if (MainActivity.instance != null) {
							MainActivity.instance.refreshMenuDrawable();
						}
						break;
					}
				}
			}
			}

			// This runs after both insert and update, so the cached children data and these rows
			// show the new date.
			DataAccessManager.loadChildrenData(getContext());
			notifyDataSetChanged();
			}

	}
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String name = "";

		Vaccination vaccination = getItem(position);

		if (vaccination.getOtherNameAR() != null) {
			name = vaccination.getOtherNameAR();
		} else {
			if (vaccination.getVaccinationname() != null) {
				name = vaccination.getVaccinationname().getNameAR();
			}
		}

		if (vaccination.getDose() != null)
			name = name + " (" + vaccination.getDose().getNameAR() + ")";

		String desc = vaccination.getVaccinationName().getArDesc();
		Log.d("Nadia", "POPUP");
		// The dialog is shown through the support fragment manager, so mainActivity must be a
		// FragmentActivity or the cast below throws.
		final DetailDialog details = new DetailDialog(mainActivity, desc, name);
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

}
