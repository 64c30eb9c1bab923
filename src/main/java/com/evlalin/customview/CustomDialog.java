/*
 * Builds a frameless, full-screen dialog fragment that shows a title, a message and up to two text
 * buttons in a custom font loaded from the app's assets. The constructor that takes arguments
 * stores the message and loads the fonts. setTitle and the two button setters only store values.
 * onCreateDialog reads all of these values when it builds the real dialog window, so every setter
 * must run before the fragment is shown, or its value never reaches that window.
 */
package com.evlalin.customview;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.evlalin.R;

/**
 * Lint's fragment check is suppressed because the constructor the app calls takes arguments; the
 * framework recreates the dialog through the empty one.
 */
@SuppressLint("ValidFragment")
public class CustomDialog extends DialogFragment implements DialogInterface.OnDismissListener {

	public CustomDialog() {
		super();
	}

	/**
	 * Both typefaces and the message are set only here, so a dialog made through the empty
	 * constructor has them null, and its views fall back to the default typeface and empty text.
	 */
	public CustomDialog(Context context, String msg) {
		super();
		this.dialogMsg = msg;
		this.context = context;
		font = Typeface.createFromAsset(context.getAssets(),
				"DroidKufi-Bold.ttf");
		regularFont = Typeface.createFromAsset(context.getAssets(),
				"DroidKufi-Regular.ttf");
		initialize(context);
	}

	public DialogListener listener;
	Context context;
	TextView tvTitle, tvMsg, positive, negative;
	String dialogMsg, dialogTitle;
	Typeface font, regularFont;
	Dialog dialog;
	private View.OnClickListener positiveListener, negativeListener;
	private String positiveText, negativeText;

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

		tvMsg = (TextView) layView.findViewById(R.id.tvMsg);
		tvMsg.setText(dialogMsg);
		tvMsg.setTypeface(regularFont);
	}

	public void setTitle(String title) {
		dialogTitle = title;
	}

	public String getTitle() {
		return dialogTitle;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		dialog = new Dialog(getActivity());
		// Window features must be requested before setContentView, which would otherwise throw.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dialog.setContentView(R.layout.customdailog);
		// Colour 0 is fully transparent, so only the layout's own background shows instead of the
		// default dialog frame.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.setCanceledOnTouchOutside(true);
		tvTitle = (TextView) dialog.findViewById(R.id.tvTitle);
		tvTitle.setText(dialogTitle);
		tvTitle.setTypeface(regularFont);

		positive = (TextView) dialog.findViewById(R.id.positivBtn);
		negative = (TextView) dialog.findViewById(R.id.negativBtn);
		positive.setTypeface(regularFont);
		negative.setTypeface(regularFont);

		// A button whose text was never set keeps the layout's own text and gets no click listener
		// from here.
		if (positiveText != null) {
			positive.setText(positiveText);
			positive.setOnClickListener(positiveListener);
		}
		if (negativeText != null) {
			negative.setText(negativeText);
			negative.setOnClickListener(negativeListener);
		}

		tvMsg = (TextView) dialog.findViewById(R.id.tvMsg);
		tvMsg.setText(dialogMsg);
		tvMsg.setTypeface(regularFont);

		dialog.show();
		return dialog;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
	}

	/**
	 * Only stores the text and listener, which reach the button when onCreateDialog runs, so a
	 * call made after the dialog is built does not change it.
	 */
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

}
