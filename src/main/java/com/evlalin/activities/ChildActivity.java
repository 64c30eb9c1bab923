package com.evlalin.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.evlalin.Global;
import com.evlalin.R;
import com.evlalin.data.DataAccessManager;
import com.evlalin.database.dao.ChildDao;
import com.evlalin.database.dao.ChildVaccineDao;
import com.evlalin.database.dao.NotificationDao;
import com.evlalin.dto.Child;
import com.evlalin.dto.ChildVaccine;
import com.evlalin.dto.Gender;
import com.evlalin.dto.VaccinationNotification;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * Screen for adding a child or editing one passed in by the "childID" extra; in edit mode the
 * result code carries the child id.
 */
public class ChildActivity extends RootActivity implements DatePickerDialog.OnDateSetListener, View.OnTouchListener {

	TextView child_birthday_view;
	TextView child_birthday;
	TextView child_name;
	TextView child_gender;
	EditText child_name_edit;
	GenderSpinner genderAdapter;

	private boolean back;
	Spinner genderSpinner;

	/**
	 * Starts at the current time, so a new child's birthday shows today until a date is picked.
	 */
	GregorianCalendar date = new GregorianCalendar();

	Child chosenChild = null;

	boolean selected = false;

	public void onDelete(View v) {
		new AlertDialog.Builder(this).setMessage(R.string.confirm_delete).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// remove all child info from DB
				ChildDao childDao = new ChildDao();
				childDao.delete(chosenChild);

				NotificationManager notificationManager = (NotificationManager) ChildActivity.this.getSystemService(Context.NOTIFICATION_SERVICE);
				ChildVaccineDao childVaccineDao = new ChildVaccineDao();
				// Vaccination rows are matched by the child id as a string.
				childVaccineDao.deleteByChildID(chosenChild.getId() + "");

				// Cancel notifications for this child
				NotificationDao notificationDao = new NotificationDao();
				List<VaccinationNotification> notifications = notificationDao.findItemByChildID(chosenChild.getId() + "");
				for (VaccinationNotification notification : notifications) {
					// Each notification is tagged with its vaccination id and cancelled under both
					// Integer.MAX_VALUE minus the child id and the child id itself (child 3 gives
					// 2147483644 and 3), so it is cleared whichever of the two ids it carries.
					notificationManager.cancel(notification.getVaccination().getId() + "", (Integer.MAX_VALUE - chosenChild.getId()));
					notificationManager.cancel(notification.getVaccination().getId() + "", chosenChild.getId());
					notificationDao.delete(notification);
				}

				// Reloaded before finish() so the screens returned to read the updated global
				// data.
				DataAccessManager.loadChildrenData(ChildActivity.this);
				// now tell other activities to refresh their data
				setResult(RESULT_OK);

				// leave the current activity
				finish();
			}
		}).setNegativeButton(R.string.no, null).show();
	}

	/**
	 * this function is prepared to run and show activity screen and according
	 * to input data it will decide if it will be in edit mode or append mode
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_child_info);
		// find every widget in our xml file and assign variable to it
		initUI();
		refreshDate();
		if (isSelectedChildHasVaccinations()) {
			// the birthday of a child with vaccination records cannot be
			// edited, so the field is shown dimmed
			findViewById(R.id.child_birthday_view).setAlpha(0.5f);
		}
	}

	/**
	 * called from onCreate
	 */
	private void initUI() {

		back = getIntent().getBooleanExtra("back", false);

		child_birthday_view = (TextView) findViewById(R.id.child_birthday_view);
		child_birthday = (TextView) findViewById(R.id.child_birthday);
		child_name = (TextView) findViewById(R.id.child_name);
		child_gender = (TextView) findViewById(R.id.child_gender);
		child_name_edit = (EditText) findViewById(R.id.child_name_edit);
		genderSpinner = (Spinner) findViewById(R.id.child_gender_edit);

		child_birthday_view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onDateClick(v);
			}
		});

		// Get reference to our customfont
		Typeface font = Typeface.createFromAsset(getAssets(), "DroidKufi-Bold.ttf");
		Typeface regularFont = Typeface.createFromAsset(getAssets(), "DroidKufi-Regular.ttf");

		// Apply cusromized font to our screen
		child_birthday.setTypeface(font);
		child_birthday_view.setTypeface(regularFont);
		child_name.setTypeface(font);
		child_gender.setTypeface(font);
		child_name_edit.setTypeface(regularFont);

		// The extra is used as the key into Global.children; a missing or negative value means add
		// mode.
		int childID = getIntent().getIntExtra("childID", -1);
		if (childID >= 0) {
			chosenChild = Global.children.get(childID);
		}

		if (chosenChild != null) {
			selected = true;
		}

		// Fill the spinner object with data from resource array file
		genderAdapter = new GenderSpinner(getStrings());
		genderSpinner.setAdapter(genderAdapter);
		// Index 0 of R.array.gender is the default; edit mode overrides it below.
		genderSpinner.setSelection(0);
		genderSpinner.setOnTouchListener(this);
		// Customize titlebar lable
		int actionBarTitle = Resources.getSystem().getIdentifier("action_bar_title", "id", "android");

		// getIdentifier returns 0 when the id is not found, so the title is only styled when it
		// exists.
		if (actionBarTitle > 0) {

			TextView title = (TextView) findViewById(actionBarTitle);
			if (title != null) {
				title.setTextColor(getResources().getColor(R.color.actionbar_text));
				title.setTextSize(14);
				title.setTypeface(font);
			}
		}

		if (chosenChild != null) {
			setTitle(R.string.edit_Child);
		} else {
			setTitle(R.string.add_NewChild);
			findViewById(R.id.delete).setVisibility(View.GONE);
		}

		if (chosenChild != null) {

			// Any gender other than MALE selects the second entry.
			if (chosenChild.getGender() == Gender.MALE) {
				genderSpinner.setSelection(0);
			} else {
				genderSpinner.setSelection(1);
			}

			EditText name = (EditText) findViewById(R.id.child_name_edit);
			name.setText(chosenChild.getName());
			date.setTimeInMillis(chosenChild.getBirthDate());
			// Set here so the caller gets the child id even when the screen is left without
			// saving.
			setResult(chosenChild.getId());
		}
		// Fire refresh date
		refreshDate();
	}

	// Create list of genders to use with our gendre spinner
	private ArrayList<String> getStrings() {
		ArrayList<String> genderList = new ArrayList<String>();

		String[] genders = getResources().getStringArray(R.array.gender);
		for (String gender : genders) {
			genderList.add(gender);
		}

		return genderList;
	}

	// Adapter backing the gender spinner
	class GenderSpinner extends ArrayAdapter<String> {

		public GenderSpinner(ArrayList<String> strings) {
			super(ChildActivity.this, android.R.layout.simple_dropdown_item_1line, android.R.id.text1, strings);
		}

		@Override
		public int getCount() {
			int count = super.getCount();
			return count;
		}

		@Override
		public String getItem(int position) {
			return super.getItem(position);
		}
	}

	// Touching the spinner marks it as selected and refreshes its data
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		selected = true;
		genderAdapter.notifyDataSetChanged();
		// Returning false lets the spinner still handle the touch and open its list.
		return false;
	}

	// Loops on vaccination records to check if any of them belongs to this
	// child; if so, the birthday cannot be changed
	private boolean isSelectedChildHasVaccinations() {
		if ((null != chosenChild) && (null != Global.childrenVaccinations) && (!Global.childrenVaccinations.isEmpty())) {
			for (ChildVaccine childVaccine : Global.childrenVaccinations) {
				// Records with no child are skipped; children are matched by id, not by reference.
				if (null != childVaccine.getChild()) {
					if (childVaccine.getChild().getId() == chosenChild.getId()) {
						return true;
					}
				}
			}
		}
		return false;
	}

	private void refreshDate() {

		Locale loc = new Locale("ar");

		// Gives year/month/day without zero padding, e.g. March 5, 2020 as 2020/3/5, formatted
		// under the Arabic locale.
		SimpleDateFormat formatter = new SimpleDateFormat("y/M/d", loc);
		Calendar cal = Calendar.getInstance();
		// Formatting sets fields on the formatter's calendar, so a copy is passed and date is left
		// untouched.
		cal.setTimeInMillis(date.getTimeInMillis());
		formatter.setCalendar(cal);
		// Set it to widget to display to screen
		((TextView) findViewById(R.id.child_birthday_view)).setText(formatter.format(cal.getTime()));
	}

	// this function is called from date field in this activity
	public void onDateClick(View v) {
		// if testing find that selected has vaccinations then we cannot change
		// birthday
		if (isSelectedChildHasVaccinations()) {
			return;
		}

		try {
			Locale loc = new Locale("ar");
			// Changes the process default locale and the application resources to Arabic so the
			// picker is built in Arabic; this stays in effect after the dialog closes.
			Locale.setDefault(loc);
			Configuration config = new Configuration();
			config.locale = loc;
			getApplicationContext().getResources().updateConfiguration(config, null);

			// Calendar months are 0-based, as DatePickerDialog expects.
			final DatePickerDialog datePickerDialog = new DatePickerDialog(ChildActivity.this, ChildActivity.this, date.get(Calendar.YEAR),
					date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
			datePickerDialog.setTitle("");

			// Runs before show(); a picker whose layout the casts don't expect is shown unthemed.
			try {
				changeDialogTheme(datePickerDialog);
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			// Placeholder listener so the button exists; its click handler is replaced after
			// show().
			datePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.save), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});

			datePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.exit), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

				}
			});

			// getButton returns null until the dialog is shown, so the save handler can only be
			// swapped after this call.
			datePickerDialog.show();

			// The dialog is only dismissed when the chosen date is valid
			datePickerDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					if (onDateSet(datePickerDialog)) {
						datePickerDialog.dismiss();
					}
				}
			});

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Required by the listener interface; the picked date is read in onDateSet(DatePickerDialog)
	 * instead.
	 */
	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

	}

	/**
	 * Rejects dates after now; since the picked date is midnight local time, today is accepted.
	 * Only a valid date is stored and displayed; a rejected one leaves the previous date.
	 */
	public boolean onDateSet(DatePickerDialog pickerDialog) {
		boolean valid = true;

		DatePicker datePicker = pickerDialog.getDatePicker();
		final GregorianCalendar pickedDate = new GregorianCalendar(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
		if (pickedDate.getTimeInMillis() > System.currentTimeMillis()) {
			Toast.makeText(this, getResources().getString(R.string.dateValiadtion), Toast.LENGTH_LONG).show();
			valid = false;
		}
		if (valid) {
			date = pickedDate;
			refreshDate();
		}
		return valid;
	}

	public void onBack(View view) {
		super.onBackPressed();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// going up is reported as OK rather than cancel
			setResult(Activity.RESULT_OK);
			finish();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	// Validates the form and inserts or updates the child
	public void onSave(View v) {
		Child c = new Child();

		Spinner genderSpinner = (Spinner) findViewById(R.id.child_gender_edit);
		// Only the first two entries of R.array.gender map to a gender; any other selection leaves
		// gender unset.
		if (((String) genderSpinner.getSelectedItem()).equals(getResources().getStringArray(R.array.gender)[0])) {
			c.setGender(Gender.MALE);
		} else if (((String) genderSpinner.getSelectedItem()).equals(getResources().getStringArray(R.array.gender)[1])) {
			c.setGender(Gender.FEMALE);
		}

		EditText name = (EditText) findViewById(R.id.child_name_edit);

		c.setName(name.getText().toString().trim());

		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(date.getTimeInMillis());
		// Truncates to midnight local time, e.g. 14:37:12.500 becomes 00:00:00.000; HOUR_OF_DAY is
		// set after HOUR and decides the hour.
		cal.set(Calendar.HOUR, cal.getActualMinimum(Calendar.HOUR));

		cal.set(Calendar.HOUR_OF_DAY, cal.getActualMinimum(Calendar.HOUR_OF_DAY));

		cal.set(Calendar.MINUTE, cal.getActualMinimum(Calendar.MINUTE));

		cal.set(Calendar.SECOND, cal.getActualMinimum(Calendar.SECOND));

		cal.set(Calendar.MILLISECOND, cal.getActualMinimum(Calendar.MILLISECOND));
		c.setBirthDate(cal.getTimeInMillis());
		c.setParent(Global.parent);

		boolean childBirthdateUpdated = false;
		// Only a move to an earlier birthday is flagged; a later one leaves notifications alone.
		if (c != null && chosenChild != null && (c.getBirthDate() < chosenChild.getBirthDate())) {
			// case we update the child birthdate -- then do childBirthdate change management
			childBirthdateUpdated = true;
		}

		// For simple validation we test if spinner set or not and name not
		// empty and not contains any space
		if (c.getName().equals("") || c.getName().contains(" ") || ((String) genderSpinner.getSelectedItem()).equals(getString(R.string.gender))) {
			Toast errToast = Toast.makeText(this, R.string.profile_error, Toast.LENGTH_SHORT);
			errToast.show();
			return;
		} else {
			ChildDao childDao = new ChildDao();
			if (chosenChild == null) {
				childDao.insert(c);
			} else {
				c.setId(chosenChild.getId());
				childDao.update(c);
			}
			setResult(c.getId());
			// finish() does not stop this method; the notification cleanup and reload below still
			// run.
			finish();
			if (childBirthdateUpdated)
				DataAccessManager.deleteNotificationsForChild(c);
			DataAccessManager.loadChildrenData(this);
		}
	}

	/**
	 * Depends on the DatePicker having a LinearLayout at child 0 whose first child holds only
	 * NumberPickers; another layout throws ClassCastException.
	 */
	public void changeDialogTheme(DatePickerDialog dialog) {
		LinearLayout llFirst = (LinearLayout) dialog.getDatePicker().getChildAt(0);
		LinearLayout llSecond = (LinearLayout) llFirst.getChildAt(0);
		// Replace the selection divider of every number picker via reflection
		for (int i = 0; i < llSecond.getChildCount(); i++) {
			NumberPicker picker = (NumberPicker) llSecond.getChildAt(i);
			Field[] pickerFields = NumberPicker.class.getDeclaredFields();
			for (Field pf : pickerFields) {
				// Private NumberPicker field; the loop stops at the first match.
				if (pf.getName().equals("mSelectionDivider")) {
					pf.setAccessible(true);
					try {
						pf.set(picker, getResources().getDrawable(R.drawable.divider_horizontal));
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

		// Height in pixels of the added title bar: an 88 px title plus a 2 px divider; the
		// picker's top margin is set to the same 90 so the title does not cover it.
		int titleHeight = 90;
		LinearLayout llTitleBar = new LinearLayout(this);
		llTitleBar.setOrientation(LinearLayout.VERTICAL);
		llTitleBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, titleHeight));
		TextView tvTitle = new TextView(this);
		tvTitle.setText(getString(R.string.addBirtDate));
		tvTitle.setGravity(Gravity.CENTER);
		tvTitle.setPadding(10, 10, 10, 10);

		Typeface font = Typeface.createFromAsset(getAssets(), "DroidKufi-Bold.ttf");

		tvTitle.setTypeface(font);
		tvTitle.setTextColor(getResources().getColor(R.color.pruple));
		tvTitle.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 88));

		llTitleBar.addView(tvTitle);
		View vTitleDivider = new View(this);
		vTitleDivider.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2));
		vTitleDivider.setBackgroundColor(getResources().getColor(R.color.pruple));

		llTitleBar.addView(vTitleDivider);
		dialog.getDatePicker().addView(llTitleBar);
		// Margin Title bar of custom diailog
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) llFirst.getLayoutParams();
		lp.setMargins(0, titleHeight, 0, 0);
	}
}
