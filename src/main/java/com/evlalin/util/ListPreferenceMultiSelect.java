/*
 * A multi-select list preference that, once the standard dialog is shown, restyles the platform
 * alert dialog's internal views. It gives the top panel a drawable background, the content and
 * button panels a light grey fill, removes padding around the title and panels, makes the title
 * text white and tints the title divider with the app colour.
 */
package com.evlalin.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.MultiSelectListPreference;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.evlalin.R;

@SuppressLint("NewApi")
public class ListPreferenceMultiSelect extends MultiSelectListPreference {

	/**
	 * Set by init from either constructor.
	 */
	protected Context context;

	public ListPreferenceMultiSelect(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ListPreferenceMultiSelect(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
	}

	@Override
	protected void showDialog(Bundle state) {
		// Must run first: the dialog returned by getDialog is created here, so the lookups below
		// need it to exist.
		super.showDialog(state);

		// Restyle the platform alert dialog's internal views, looked up by their framework id names
		Resources res = getContext().getResources();
		Window window = getDialog().getWindow();

		// Resolved once up front and used only for the title divider further down.
		int purple = res.getColor(R.color.pruple);

		int topPanelId = res.getIdentifier("topPanel", "id", "android");
		// The panels are styled as plain views, since their layout class differs between
		// platform versions; only the title is cast, to a TextView.
		View topPanelLay = window.findViewById(topPanelId);
		// Each lookup is null-checked, so a dialog layout without that id is left unstyled rather
		// than failing.
		if (topPanelLay != null) {
			topPanelLay.setBackgroundDrawable(res
					.getDrawable(R.drawable.word_meaning_round_rectangle_transparent));
		}

		int titleTemplateId = res.getIdentifier("title_template", "id",
				"android");
		View titleTemplateLay = window.findViewById(titleTemplateId);
		if (titleTemplateLay != null) {
			titleTemplateLay.setPaddingRelative(0, 0, 0, 0);
		}

		int contentPanelId = res
				.getIdentifier("contentPanel", "id", "android");
		View contentLay = window.findViewById(contentPanelId);
		if (contentLay != null) {
			contentLay.setBackgroundColor(Color
					.parseColor("#f5f5f5"));

			contentLay.setPaddingRelative(0, 0, 0, 0);
		}

		int buttonPanelId = res
				.getIdentifier("buttonPanel", "id", "android");
		View buttonLay = window.findViewById(buttonPanelId);
		if (buttonLay != null) {
			buttonLay.setBackgroundColor(Color
					.parseColor("#f5f5f5"));

			// All four sides are zero, so the plain setPadding matches the relative form used on
			// the other panels.
			buttonLay.setPadding(0, 0, 0, 0);
		}

		int alertTitleId = res.getIdentifier("alertTitle", "id", "android");
		View alertTitle = window.findViewById(alertTitleId);
		if (alertTitle != null) {
			// Title padding is cleared here as well as on the title template.
			alertTitle.setPaddingRelative(0, 0, 0, 0);

			((TextView) alertTitle).setTextColor(Color.WHITE);
		}

		int titleDividerId = res.getIdentifier("titleDivider", "id", "android");
		View titleDivider = window.findViewById(titleDividerId);
		// Applies the colour resolved from R.color.pruple.
		if (titleDivider != null)
			titleDivider.setBackgroundColor(purple);

	}

}
