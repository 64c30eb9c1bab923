/*
 * Shows one list row per vaccination for a single child and lets the user record, change or delete
 * the date each dose was given. getView marks each row's action icon with either the schedule
 * entry or the child's stored record, plus an "Edit" or "Confirm" description. Tapping the icon
 * goes to onClick, which may first ask for confirmation and then opens a styled date picker. Its
 * save button runs onDateSet to check the date, then onDateConfirmed, which can apply the date to
 * every row before setVaccination writes through ChildVaccineDao. After each write, data is
 * reloaded through DataAccessManager and the list is refreshed.
 */
package com.evlalin.adapter;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evlalin.R;
import com.evlalin.activities.SubChildActivity;
import com.evlalin.customview.CustomDialog;
import com.evlalin.customview.DetailDialog;
import com.evlalin.data.DataAccessManager;
import com.evlalin.database.dao.ChildVaccineDao;
import com.evlalin.dto.Child;
import com.evlalin.dto.ChildVaccine;
import com.evlalin.dto.Dto;
import com.evlalin.dto.Vaccination;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class ChildVaccineAdapter extends ArrayAdapter<Long> implements DatePickerDialog.OnDateSetListener, View.OnClickListener {

	/**
	 * The real data source: getCount and getVaccinationItem read this list, and the list passed to
	 * the superclass is never filled.
	 */
	List<Vaccination> objectslist;
	private LayoutInflater inflater;
	public int option;
	Typeface font, regularFont;
	/**
	 * Must be a FragmentActivity, because every dialog here is shown through a cast to get its
	 * support fragment manager.
	 */
	Activity mainActivity = null;
	/**
	 * Shared picked date: onClick seeds it from a stored record, onDateSet and onDateConfirmed
	 * overwrite it, and setVaccination saves it.
	 */
	GregorianCalendar date = new GregorianCalendar();
	boolean Confirm = false;
	Child child;
	/**
	 * onDateConfirmed acts only while this is false, and each save or delete path sets it back to
	 * false.
	 */
	boolean dialogShown = false;

	public ChildVaccineAdapter(Activity context, List<Vaccination> objects, Child child) {
		super(context, R.layout.list_vaction_row, R.id.vcc_name);
		objectslist = objects;
		mainActivity = context;
		this.inflater = LayoutInflater.from(context);
		font = Typeface.createFromAsset(context.getAssets(), "DroidKufi-Bold.ttf");
		regularFont = Typeface.createFromAsset(context.getAssets(), "DroidKufi-Regular.ttf");
		this.child = child;
	}

	@Override
	public int getCount() {
		// A null list yields an empty list view instead of an exception.
		return objectslist != null ? objectslist.size() : 0;
	}

	public Vaccination getVaccinationItem(int position) {
		// A position outside the list still throws; only a null list returns null.
		return objectslist != null ? objectslist.get(position) : null;
	}

	public static class ViewHolder {
		TextView vaccineName, vaccineType, month, monthcounttv, stageTv, vcc_remaining;
		LinearLayout ageLayout;
		RelativeLayout descrtionArea;
		ImageView vaccinestate, vcc_late;
	}

	@Override
	public void onClick(View v) {
		try {
			// getView sets this to "Edit" on rows with no record and "Confirm" on recorded rows; a
			// missing description throws and is caught at the end.
			final String mark = v.getContentDescription().toString();
			// A recorded dose opens the picker on its stored date; otherwise the picker starts
			// from whatever date the last pick left, or the current date at first use.
			if (v.getTag() instanceof ChildVaccine)
				date.setTimeInMillis(((ChildVaccine) v.getTag()).getDateTaken());
			final Runnable r = new Runnable() {

				@Override
				public void run() {
					final DatePickerDialog dialog = new DatePickerDialog(getContext(), ChildVaccineAdapter.this, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
					dialog.setTitle("");
					// A picker whose layout the casts don't expect is shown unthemed.
					try {
						changeDialogTheme(dialog);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The actual save handling is attached to the button after the dialog is shown
					dialog.setButton(DatePickerDialog.BUTTON_POSITIVE, getContext().getString(R.string.save), new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
					// Delete is offered only on "Confirm" rows, whose tag is the ChildVaccine that
					// deleteVaccination casts to.
					if (!mark.equals("Edit"))
						dialog.setButton(DatePickerDialog.BUTTON_NEUTRAL, getContext().getString(R.string.delete), new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								deleteVaccination(v.getTag());
								dialogShown = false;
							}
						});
					dialog.setButton(DatePickerDialog.BUTTON_NEGATIVE, getContext().getString(R.string.exit), new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
					// The row's tag rides on the picker so onDateConfirmed knows whether to insert
					// a new record or update an existing one.
					dialog.getDatePicker().setTag(v.getTag());
					dialog.show();

					// This custom listener stops the dialog from closing on its own, so a date
					// that onDateSet rejects leaves the picker open; the button only exists once
					// show() has run.
					dialog.getButton(DatePickerDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (onDateSet(dialog)) {
								dialog.dismiss();

								onDateConfirmed(dialog.getDatePicker(), dialog.getDatePicker().getYear(), dialog.getDatePicker().getMonth(), dialog.getDatePicker().getDayOfMonth());
							}
						}
					});

				}
			};
			// A dose that isn't due yet asks for confirmation before the picker opens; overdue
			// doses and recorded ones open it directly.
			if (v.getTag() instanceof Vaccination) {
				boolean overdue = DataAccessManager.isOverdue(child, (Vaccination) v.getTag());
				if (!overdue) {
					final CustomDialog notyet = new CustomDialog(mainActivity, mainActivity.getResources().getString(R.string.notyet));
					notyet.setTitle(mainActivity.getResources().getString(R.string.enterData));
					notyet.setPositiveButton(mainActivity.getResources().getString(R.string.yes), new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							r.run();
							notyet.dismiss();

						}
					});
					notyet.setNegativeButton(mainActivity.getResources().getString(R.string.no), new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							notyet.dismiss();

						}
					});
					notyet.show(((FragmentActivity) mainActivity).getSupportFragmentManager(), "");
				} else
					r.run();
			} else
				r.run();
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	public void changeDialogTheme(DatePickerDialog dialog) {
		// This relies on the DatePicker's internal spinner layout: first child a LinearLayout
		// whose first child holds one NumberPicker per field. With a different layout these casts
		// throw, and the caller prints the exception and opens the picker unthemed.
		LinearLayout llFirst = (LinearLayout) dialog.getDatePicker().getChildAt(0);
		LinearLayout llSecond = (LinearLayout) llFirst.getChildAt(0);

		for (int i = 0; i < llSecond.getChildCount(); i++) {
			NumberPicker picker = (NumberPicker) llSecond.getChildAt(i);

			// NumberPicker has no public setter for its divider, so the private field is found by
			// name on each spinner.
			Field[] pickerFields = NumberPicker.class.getDeclaredFields();

			// Replace the picker's selection divider drawable via reflection
			for (Field pf : pickerFields) {
				if (pf.getName().equals("mSelectionDivider")) {
					pf.setAccessible(true);
					try {
						pf.set(picker, getContext().getResources().getDrawable(R.drawable.divider_horizontal));
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (Resources.NotFoundException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}

					// Only the one matching field is set per spinner.
					break;
				}
			}
		}

		// The bar is 90 px tall: 88 for the title text plus a 2 px divider. The spinner container
		// gets a 90 px top margin so the bar doesn't cover it.
		int titleHeight = 90;

		LinearLayout llTitleBar = new LinearLayout(getContext());
		llTitleBar.setOrientation(LinearLayout.VERTICAL);
		llTitleBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, titleHeight));

		final TextView tvTitle = new TextView(getContext());
		tvTitle.setText(getContext().getString(R.string.addDate));

		tvTitle.setGravity(Gravity.CENTER);
		tvTitle.setPadding(10, 10, 10, 10);
		tvTitle.setTypeface(font);
		tvTitle.setTextColor(getContext().getResources().getColor(R.color.pruple));
		tvTitle.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, titleHeight - 2));

		llTitleBar.addView(tvTitle);

		View vTitleDivider = new View(getContext());
		vTitleDivider.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 2));
		vTitleDivider.setBackgroundColor(getContext().getResources().getColor(R.color.pruple));

		llTitleBar.addView(vTitleDivider);
		// The bar is added on top of the picker, whose children use FrameLayout parameters, so the
		// margin set next is what keeps them from overlapping.
		dialog.getDatePicker().addView(llTitleBar);

		((FrameLayout.LayoutParams) llFirst.getLayoutParams()).setMargins(0, titleHeight, 0, 0);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Holder pattern: views are looked up once per inflated row and reused when the list
		// recycles it.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_vaction_row, null);
			holder = new ViewHolder();
			holder.vaccineName = (TextView) convertView.findViewById(R.id.vaccineName);
			holder.vaccineType = (TextView) convertView.findViewById(R.id.typevaccine);
			holder.ageLayout = (LinearLayout) convertView.findViewById(R.id.vaccineage);
			holder.descrtionArea = (RelativeLayout) convertView.findViewById(R.id.descrtionArea);
			holder.month = (TextView) convertView.findViewById(R.id.month);
			holder.monthcounttv = (TextView) convertView.findViewById(R.id.monthcounttv);
			holder.stageTv = (TextView) convertView.findViewById(R.id.stageTv);
			holder.vaccinestate = (ImageView) convertView.findViewById(R.id.vaccinestate);
			holder.vcc_late = (ImageView) convertView.findViewById(R.id.vcc_late);
			holder.vcc_remaining = (TextView) convertView.findViewById(R.id.vcc_remaining);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Vaccination vaccination = getVaccinationItem(position);
		holder.vcc_late.setTag(vaccination);
		holder.vcc_remaining.setTypeface(regularFont);

		// The name comes from the other Arabic name, else the vaccination name entry. A dose is
		// then appended, e.g. name "X" with dose "Y" shows "X (Y)".
		if (vaccination.getOtherNameAR() != null)
			holder.vaccineName.setText(vaccination.getOtherNameAR());
		else if (vaccination.getVaccinationname() != null)
			holder.vaccineName.setText(vaccination.getVaccinationname().getNameAR());
		if (vaccination.getDose() != null) {
			String str = holder.vaccineName.getText().toString();
			holder.vaccineName.setText(str + " (" + vaccination.getDose().getNameAR() + ")");
		}
		holder.vaccineName.setTypeface(font);

		// Captured as finals for the description popup, so it shows the row's final text,
		// including any dose suffix.
		final String name = holder.vaccineName.getText().toString();
		final String desc = vaccination.getVaccinationName().getArDesc();
		holder.descrtionArea.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Log.d("VaccineLog", "POPUP");
				final DetailDialog details = new DetailDialog(mainActivity, desc, name);
				details.setTitle(name);
				details.setCloseButtonListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						details.dismiss();
					}
				});
				details.setTitle(name);
				details.show(((FragmentActivity) mainActivity).getSupportFragmentManager(), "");

			}
		});

		// An optional value of 2 gets brown styling, and the optional label only when option isn't
		// 2. Every other value gets black text at size 14 and the purple marker.
		if (vaccination.getOptional() == 2) {
			if (option != 2) {
				holder.vaccineType.setText(mainActivity.getResources().getString(R.string.optinalVaccine));
				holder.vaccineType.setTypeface(font);
			}
			holder.vaccineName.setTextColor(mainActivity.getResources().getColor(R.color.brown));
			holder.vaccinestate.setImageResource(R.drawable.brown_small);
		} else {
			holder.vaccineType.setText("");
			holder.vaccineName.setTextColor(Color.BLACK);
			holder.vaccineName.setTextSize(14);
			holder.vaccinestate.setImageResource(R.drawable.pruple_small);
		}

		// The formatted age is split at spaces into count and unit. For "2 months" the count is
		// "2" and the unit "months". With more than two words, the unit is everything after the
		// first space.
		long vaccDays = vaccination.getVaccinationDateByDays();
		String formattedVaccDays = Child.getFormattedAge(vaccDays, false).toString();
		String[] arr = formattedVaccDays.split(" ");

		// A count of 7 or 14 under 30 days gets the stage prefix, e.g. "<stage_through> 7".
		if ((arr[0].equals("7") || arr[0].equals("14")) && vaccDays < 30)
			holder.monthcounttv.setText(mainActivity.getResources().getString(R.string.stage_through) + " " + arr[0]);
		else
			holder.monthcounttv.setText(arr[0]);

		if (arr.length == 2)
			holder.month.setText(arr[1]);
		else if (arr.length > 2)
			holder.month.setText(formattedVaccDays.substring(arr[0].length() + 1));

		holder.monthcounttv.setTypeface(font);
		holder.month.setTypeface(regularFont);

		holder.vcc_late.setTag(vaccination);

		// A null result means no dose is recorded, so the row shows late or not-yet state;
		// otherwise it shows the taken date and the tag becomes the stored record.
		ChildVaccine childVaccine = DataAccessManager.findChildVaccination(child, vaccination);
		if (childVaccine == null) {
			// This is an absolute distance in days: due at 60 days with the child at 75 gives -15,
			// flipped to 15 and formatted as lateness.
			long diff = vaccination.getVaccinationDateByDays() - child.getRealAgeInDays();
			boolean overdue = DataAccessManager.isOverdue(child, vaccination);

			if (diff < 0)
				diff *= -1;
			CharSequence formattedDiff = Child.getFormattedAge(diff);
			if (overdue) {
				holder.ageLayout.setBackgroundResource(R.drawable.late);
				// If the difference formats to blank text, the lateness line is hidden instead of
				// showing a bare prefix.
				if (formattedDiff.toString().trim().equals(""))
					holder.vcc_remaining.setVisibility(View.GONE);
				else {
					holder.vcc_remaining.setVisibility(View.VISIBLE);
					holder.vcc_remaining.setText(getContext().getString(R.string.lating) + " " + formattedDiff);
				}
				Confirm = false;
				holder.vcc_late.setImageResource(R.drawable.edit);
				holder.vcc_late.setContentDescription("Edit");
			} else {
				holder.ageLayout.setBackgroundResource(R.drawable.notyet);
				holder.vcc_remaining.setVisibility(View.GONE);
				holder.vcc_late.setImageResource(R.drawable.edit);
				holder.vcc_late.setContentDescription("Edit");
				Confirm = false;
			}
		} else {
			holder.ageLayout.setBackgroundResource(R.drawable.taken);
			holder.vcc_late.setTag(childVaccine);
			// The date is shown as year/month/day numbers without zero padding, taken from the
			// stored milliseconds.
			SimpleDateFormat sdf = new SimpleDateFormat("y/M/d");
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(childVaccine.getDateTaken());
			sdf.setCalendar(calendar);
			holder.vcc_remaining.setVisibility(View.VISIBLE);
			holder.vcc_remaining.setText(getContext().getString(R.string.vaccinedone) + " " + sdf.format(calendar.getTime()));
			Confirm = true;
			holder.vcc_late.setImageResource(R.drawable.confirm);
			holder.vcc_late.setContentDescription("Confirm");
		}
		// These three age views end hidden whatever text was set above, so only vcc_remaining can
		// appear under the name.
		holder.month.setVisibility(View.GONE);
		holder.monthcounttv.setVisibility(View.GONE);
		holder.stageTv.setVisibility(View.GONE);
		// The adapter itself handles icon taps; onClick tells rows apart by the tag and
		// description set above.
		holder.vcc_late.setOnClickListener(this);
		return convertView;
	}

	/**
	 * Required by the listener interface, but unused: the save button's own listener reads the
	 * picker instead.
	 */
	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

	}

	/**
	 * Checks the picked day at local midnight. A day later than now shows MoreDate, and a day
	 * before the birth date shows LessDate. Today passes because its midnight is earlier than now.
	 * The field is updated even when the date is rejected.
	 */
	public boolean onDateSet(DatePickerDialog pickerDialog) {
		boolean ok = true;
		DatePicker datePicker = pickerDialog.getDatePicker();
		GregorianCalendar pickedDate = new GregorianCalendar(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
		if (pickedDate.getTimeInMillis() > System.currentTimeMillis()) {
			Toast.makeText(getContext(), getContext().getResources().getString(R.string.MoreDate), Toast.LENGTH_LONG).show();
			ok = false;
		} else if (pickedDate.getTimeInMillis() < child.getBirthDate()) {
			Toast.makeText(getContext(), getContext().getResources().getString(R.string.LessDate), Toast.LENGTH_LONG).show();
			ok = false;
		}
		date = pickedDate;

		return ok;
	}

	public void onDateConfirmed(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

		// The date is rebuilt from the picker fields, so it matches what onDateSet checked.
		this.date = new GregorianCalendar(year, monthOfYear, dayOfMonth);
		if (!dialogShown) {

			// The apply-to-all prompt needs more than one row and a positive
			// SubChildActivity.days; otherwise only the tapped row is saved.
			if (getCount() > 1 && SubChildActivity.days > 0) {
				final CustomDialog applyAll = new CustomDialog(mainActivity, mainActivity.getResources().getString(R.string.appltoAll));
				applyAll.setTitle(mainActivity.getResources().getString(R.string.enterData));
				applyAll.setPositiveButton(mainActivity.getResources().getString(R.string.yes), new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// Every row gets the same date: existing records are updated and the rest
						// inserted. Each call reloads data and refreshes the list.
						for (int i = 0; i < getCount(); i++) {
							Dto dto = DataAccessManager.findChildVaccination(child, getVaccinationItem(i));
							if (dto == null)
								dto = getVaccinationItem(i);
							setVaccination(dto);
						}
						applyAll.dismiss();
						dialogShown = false;
					}
				});
				applyAll.setNegativeButton(mainActivity.getResources().getString(R.string.no), new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Only the tapped row is saved, using the tag carried on the picker.
						setVaccination(view.getTag());
						dialogShown = false;
						applyAll.dismiss();
					}
				});
				applyAll.show(((FragmentActivity) mainActivity).getSupportFragmentManager(), "");
			} else {
				setVaccination(view.getTag());
				dialogShown = false;
			}
		}
	}

	/**
	 * Checks the shared date against birth and now again before writing. A Vaccination creates a
	 * new ChildVaccine row, and anything else is cast to ChildVaccine and updated.
	 */
	private void setVaccination(Object object) {
		ChildVaccineDao childVaccineDao = new ChildVaccineDao();
		if (date.getTimeInMillis() < child.getBirthDate()) {
			Toast.makeText(getContext(), getContext().getString(R.string.LessDate), Toast.LENGTH_SHORT).show();
		} else {
			Date currentDate = new Date();
			if (date.getTimeInMillis() > currentDate.getTime())
				Toast.makeText(getContext(), getContext().getString(R.string.MoreDate), Toast.LENGTH_SHORT).show();
			else {
				if (object instanceof Vaccination) {
					Vaccination v = (Vaccination) object;
					ChildVaccine childVaccine = new ChildVaccine();
					childVaccine.setChild(child);
					childVaccine.setVaccination(v);
					childVaccine.setDateTaken(date.getTimeInMillis());
					childVaccineDao.insert(childVaccine);
				} else {
					ChildVaccine childVaccine = (ChildVaccine) object;
					childVaccine.setDateTaken(date.getTimeInMillis());
					childVaccineDao.update(childVaccine);
				}
				// Reloading before notifyDataSetChanged lets getView's findChildVaccination see
				// the new record.
				DataAccessManager.loadChildrenData(getContext());
				notifyDataSetChanged();
			}
		}
	}

	/**
	 * The object must be a ChildVaccine, which onClick guarantees by offering delete only on
	 * recorded rows.
	 */
	private void deleteVaccination(Object object) {
		ChildVaccineDao childVaccineDao = new ChildVaccineDao();
		ChildVaccine childVaccine = (ChildVaccine) object;
		childVaccineDao.deleteByID(childVaccine.getId() + "");
		Confirm = false;
		// Both the vaccinations and the children data are reloaded so that the deleted record no
		// longer appears when rows are redrawn.
		DataAccessManager.loadVaccinations(getContext());
		DataAccessManager.loadChildrenData(getContext());
		notifyDataSetChanged();
	}
}
