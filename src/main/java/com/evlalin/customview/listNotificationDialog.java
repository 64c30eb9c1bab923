/*
 * Shows a full-screen dialog fragment that lists labels as check boxes, with a title and up to two
 * buttons, so several items can be picked at once. The constructor takes the labels. setTitle,
 * setSelectedItems and the button setters store values that onCreateDialog reads when it builds
 * the window, so they must run first. After that, getSelectedItems reads the check boxes' current
 * state back as a list of labels.
 */
package com.evlalin.customview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlalin.R;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class listNotificationDialog extends DialogFragment implements
		DialogInterface.OnDismissListener {

	public listNotificationDialog() {
		super();
	}

	public listNotificationDialog(Context context, String[] itemNames) {
		super();
		this.itemsArrayList = itemNames;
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
	LinearLayout items;
	String[] itemsArrayList;
	String dialogTitle;
	Typeface font, regularFont;
	Dialog dialog;
	private View.OnClickListener positiveListener, negativeListener;
	private String positiveText, negativeText;
	/**
	 * Keys are the numbers parsed in setSelectedItems and values are their labels; only the values
	 * decide which check boxes start checked.
	 */
	Hashtable<Integer, String> selectedItems = new Hashtable<Integer, String>();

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
		// The content comes from the notification layout, whose lvItems is a LinearLayout that
		// receives the check boxes.
		dialog.setContentView(R.layout.notifcation_dailog);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.setCanceledOnTouchOutside(true);
		// The field keeps this layout so that getSelectedItems can read the check boxes after
		// creation.
		items = (LinearLayout) dialog.findViewById(R.id.lvItems);

		tvTitle = (TextView) dialog.findViewById(R.id.tvTitle);
		tvTitle.setText(dialogTitle);
		tvTitle.setTypeface(regularFont);

		positive = (TextView) dialog.findViewById(R.id.positivBtn);
		negative = (TextView) dialog.findViewById(R.id.negativBtn);
		positive.setTypeface(regularFont);
		negative.setTypeface(regularFont);

		if (positiveText != null) {
			positive.setText(positiveText);
			positive.setOnClickListener(positiveListener);
		}
		if (negativeText != null) {
			negative.setText(negativeText);
			negative.setOnClickListener(negativeListener);
		}

		// With no labels the layout gets no boxes, and getSelectedItems then returns an empty
		// list.
		if (itemsArrayList != null) {
			// One check box per item, in array order; getSelectedItems later returns their labels
			// in this same order.
			for (String itemName : itemsArrayList) {
				CheckBox checkBox = new CheckBox(getActivity());
				android.widget.TableLayout.LayoutParams params = new android.widget.TableLayout.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				checkBox.setLayoutParams(params);
				checkBox.setGravity(Gravity.RIGHT);
				// The app's selector drawable replaces the standard check box mark.
				checkBox.setButtonDrawable(R.drawable.checkboox_selector);
				checkBox.setPadding(10, 0, 5, 0);
				checkBox.setText(itemName);
				// Hashtable.contains tests values, not keys, so a box starts checked when its
				// label equals one of the labels stored by setSelectedItems.
				if (selectedItems != null && selectedItems.contains(itemName)) {
					checkBox.setChecked(true);
				}
				checkBox.setTypeface(regularFont);
				items.addView(checkBox);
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
	 * Replaces any earlier selection, so call it before the dialog is created. Every entry must
	 * parse as an integer, or parseInt throws. Every parsed key must also be present in
	 * valuesDates, because Hashtable rejects a null value.
	 */
	public void setSelectedItems(List<String> itemsArrayList,
			Hashtable<Integer, String> valuesDates) {
		// Example: items ["3"] with valuesDates {3="Item C"} store the entry 3 → "Item C", so the
		// check box labelled "Item C" starts checked.
		selectedItems = new Hashtable<Integer, String>();

		for (String value : itemsArrayList) {
			Integer key = Integer.parseInt(value);
			selectedItems.put(key, valuesDates.get(key));
		}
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
	 * Reads the live check boxes, so it works only after onCreateDialog has filled the layout;
	 * every child must be a CheckBox for the cast to hold, and the result is empty when no box is
	 * checked.
	 */
	public List<String> getSelectedItems() {
		List<String> selectedList = new ArrayList<String>();
		if (items.getChildCount() > 0) {
			for (int i = 0; i < items.getChildCount(); i++) {
				CheckBox item = (CheckBox) items.getChildAt(i);
				if (item.isChecked()) {
					selectedList.add(item.getText().toString());
				}
			}
		}
		return selectedList;
	}
}
