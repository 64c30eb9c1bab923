/*
 * Shows a full-screen dialog fragment that lists countries as a single-choice radio group, with a
 * title and up to two buttons. The constructor takes the country list. setTitle,
 * setSelectedCountry and the button setters store values that onCreateDialog reads when it builds
 * the window, so they must all run before the fragment is shown. Each radio button's id is its
 * country's code. getSelectedCountry uses the table given to setItemsTable to turn the checked id
 * back into a Country, so the list and that table must share the same codes.
 */
package com.evlalin.customview;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.evlalin.R;
import com.evlalin.dto.Country;

import java.util.Hashtable;
import java.util.List;

@SuppressLint("ValidFragment")
public class ListCustomDialog extends DialogFragment implements DialogInterface.OnDismissListener {

	public ListCustomDialog() {
		super();
	}

	public ListCustomDialog(Context context, List<Country> countriesList) {
		super();
		this.itemsArrayList = countriesList;
		this.context = context;
		font = Typeface.createFromAsset(context.getAssets(),
				"DroidKufi-Bold.ttf");
		regularFont = Typeface.createFromAsset(context.getAssets(),
				"DroidKufi-Regular.ttf");
		initialize(context);
	}

	public DialogListener listener;

	String language;
	Context context;
	TextView tvTitle, positive, negative;
	RadioGroup countries;
	List<Country> itemsArrayList;
	String dialogTitle;
	Typeface font, regularFont;
	Dialog dialog;
	private View.OnClickListener positiveListener, negativeListener;
	private String positiveText, negativeText, selectedCountry;
	Hashtable<Integer, Country> tableCountries = new Hashtable<Integer, Country>();

	public interface DialogListener {
		public void onItemClick(int position, String name, String value);
	}

	private void initialize(Context ctx) {
		View layView = LayoutInflater.from(context).inflate(
				R.layout.customdailog, null);
		tvTitle = (TextView) layView.findViewById(R.id.tvTitle);
		tvTitle.setText(dialogTitle);
		tvTitle.setTypeface(regularFont);

		positive = (TextView) layView.findViewById(R.id.positivBtn);

		negative = (TextView) layView.findViewById(R.id.negativBtn);

		positive.setTypeface(regularFont);
		negative.setTypeface(regularFont);

		countries = (RadioGroup) layView.findViewById(R.id.lvItems);

	}

	public void setTitle(String title) {
		dialogTitle = title;
	}

	public String getTitle() {
		return dialogTitle;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(getActivity());
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The content comes from the spinner layout, whose lvItems view is the radio group filled
		// below.
		dialog.setContentView(R.layout.spinner_dialog);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.setCanceledOnTouchOutside(true);
		countries = (RadioGroup) dialog.findViewById(R.id.lvItems);

		tvTitle = (TextView) dialog.findViewById(R.id.tvTitle);
		tvTitle.setText(dialogTitle);
		tvTitle.setTypeface(regularFont);

		positive = (TextView) dialog.findViewById(R.id.positivBtn);
		negative = (TextView) dialog.findViewById(R.id.negativBtn);
		positive.setTypeface(regularFont);
		negative.setTypeface(regularFont);

		// As with the other dialogs, a button whose text was never set keeps the layout's text and
		// receives no listener here.
		if (positiveText != null) {
			positive.setText(positiveText);
			positive.setOnClickListener(positiveListener);
		}
		if (negativeText != null) {
			negative.setText(negativeText);
			negative.setOnClickListener(negativeListener);
		}

		// Each country's Arabic name is compared with the one given to setSelectedCountry; with
		// none given, no country starts checked.
		if (itemsArrayList != null) {
			// The bold face is loaded again from the activity's assets, so the radio buttons get
			// it even when the fragment was built with the empty constructor and the font field is
			// null.
			Typeface font = Typeface.createFromAsset(getActivity().getAssets(),
					"DroidKufi-Bold.ttf");

			for (Country country : itemsArrayList) {
				RadioButton radioButton = new RadioButton(getActivity());
				android.widget.TableLayout.LayoutParams params = new android.widget.TableLayout.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				radioButton.setLayoutParams(params);
				radioButton.setGravity(Gravity.RIGHT);
				// An empty StateListDrawable has no size, so the standard radio mark gives way to
				// the platform radio drawable, placed at the left as a compound drawable, while
				// the gravity pushes the text to the right.
				radioButton.setButtonDrawable(new StateListDrawable());
				radioButton.setCompoundDrawablesWithIntrinsicBounds(
						android.R.drawable.btn_radio, 0, 0, 0);
				// Padding is in pixels: 10 on the left and 5 on the right.
				radioButton.setPadding(10, 0, 5, 0);
				// Using the code as the view id ties the checked button to its entry in the items
				// table; two countries with the same code would give two buttons one id, and the
				// group could not tell them apart.
				radioButton.setId(country.getCode());
				radioButton.setText(country.getNameAR());
				if (country.getNameAR().equalsIgnoreCase(selectedCountry)) {
					radioButton.setChecked(true);
				}
				radioButton.setTypeface(font);
				// Buttons are added in list order, so the list's order is the order shown.
				countries.addView(radioButton);
			}
		}

		dialog.show();
		return dialog;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
	}

	/**
	 * Keys are country codes, the ids of the radio buttons; getSelectedCountry reads the entry of
	 * the checked id.
	 */
	public void setItemsTable(Hashtable<Integer, Country> table) {
		this.tableCountries = table;
	}

	public void setPositiveButton(String buttonText,
			View.OnClickListener listener) {
		this.positiveText = buttonText;
		this.positiveListener = listener;
	}

	public void setNegativeButton(String buttonText,
			View.OnClickListener listener) {
		this.negativeText = buttonText;
		this.negativeListener = listener;
	}

	/**
	 * Stores only the name, which onCreateDialog compares with each Country's Arabic name, so the
	 * call matters only before the dialog is created.
	 */
	public void setSelectedCountry(String countryName) {
		this.selectedCountry = countryName;
	}

	/**
	 * Maps the checked button back to a Country by its id, the country code. Returns null, showing
	 * a toast, when nothing is checked; also null when the table has no such key. Usable only after
	 * onCreateDialog has filled the group.
	 */
	public Country getSelectedCountry() {
		int id;
		Country country = null;
		if (countries.getCheckedRadioButtonId() != View.NO_ID) {
			id = countries.getCheckedRadioButtonId();
			country = tableCountries.get(id);
		} else {
			Toast.makeText(getActivity(), R.string.country_error, Toast.LENGTH_SHORT).show();
		}
		return country;

	}

}
