/*
 * Shows a frameless, full-screen dialog fragment with a title, a description and a close button,
 * using fonts loaded from the app's assets. The constructor that takes arguments captures the
 * title, the message and the two fonts. setTitle and setCloseButtonListener only store values.
 * onCreateDialog reads all of them when it builds the window, so they must be set before the
 * fragment is shown.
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
import android.widget.Button;
import android.widget.TextView;

import com.evlalin.R;

@SuppressLint("ValidFragment")
public class DetailDialog extends DialogFragment implements DialogInterface.OnDismissListener {

	public DetailDialog() {
		super();
	}

	/**
	 * Both typefaces come from the context's assets; with the empty constructor they stay null and
	 * the views use the default typeface.
	 */
	public DetailDialog(Context context, String msg, String title) {
		super();
		this.dialogMsg = msg;
		this.dialogTitle = title;
		this.context = context;
		font = Typeface.createFromAsset(context.getAssets(),
				"DroidKufi-Bold.ttf");
		regularFont = Typeface.createFromAsset(context.getAssets(),
				"DroidKufi-Regular.ttf");
		initialize(context);
	}

	Context context;
	TextView tvTitle, tvMsg;
	Button close;
	String dialogMsg, dialogTitle;
	Typeface font, regularFont;
	Dialog dialog;
	private View.OnClickListener closeListener;

	private void initialize(Context ctx) {
		View layView = LayoutInflater.from(context).inflate(
				R.layout.custom_layout, null);
		tvTitle = (TextView) layView.findViewById(R.id.txt_title);
		tvTitle.setText(dialogTitle);
		tvTitle.setTypeface(regularFont);

		tvMsg = (TextView) layView.findViewById(R.id.descrtion);
		tvMsg.setText(dialogMsg);
		tvMsg.setTypeface(regularFont);

		close = (Button) layView.findViewById(R.id.close);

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
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dialog.setContentView(R.layout.custom_layout);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.setCanceledOnTouchOutside(true);
		tvTitle = (TextView) dialog.findViewById(R.id.txt_title);
		tvTitle.setText(dialogTitle);
		// The title takes the bold face and the message the regular one, while the other dialogs
		// in this package give their titles the regular face.
		tvTitle.setTypeface(font);

		tvMsg = (TextView) dialog.findViewById(R.id.descrtion);
		tvMsg.setText(dialogMsg);
		tvMsg.setTypeface(regularFont);

		close = (Button) dialog.findViewById(R.id.close);

		// The listener is attached only when one was set and the layout has a view with the close
		// id; otherwise the button gets no click handler from here.
		if (closeListener != null && close != null) {
			close.setOnClickListener(closeListener);
		}
		dialog.show();
		return dialog;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
	}

	public void setCloseButtonListener(View.OnClickListener listener) {
		this.closeListener = listener;
	}

}
