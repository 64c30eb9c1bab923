/*
 * Welcome screen with two ways on. Adding a child opens ChildActivity for a result, and browsing
 * opens MainActivity directly. When the form returns, the screen checks the process-wide children
 * collection in Global. Once any child exists, it starts MainActivity and finishes itself, so Back
 * does not come back here.
 */
package com.evlalin.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evlalin.Global;
import com.evlalin.R;

/**
 * Shown while the parent has no child: adds the first child or browses the country's schedule.
 */
public class HelpActivity extends RootActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		setTitle(R.string.title_activity_help);

		// The same bundled font file is loaded once from the assets and applied to the welcome
		// text and both action labels.
		Typeface font = Typeface.createFromAsset(getAssets(), "DroidKufi-Bold.ttf");
		((TextView) findViewById(R.id.welcome)).setTypeface(font);
		((TextView) findViewById(R.id.addtv)).setTypeface(font);
		((TextView) findViewById(R.id.browsetv)).setTypeface(font);

		// Each action has one listener shared by its text and its icon, so tapping either starts
		// the same screen.
		View.OnClickListener add = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Request code 10 is never compared in onActivityResult, so any returning result
				// triggers the child check.
				startActivityForResult(new Intent(HelpActivity.this, ChildActivity.class), 10);
			}
		};
		findViewById(R.id.addtv).setOnClickListener(add);
		findViewById(R.id.addiv).setOnClickListener(add);

		View.OnClickListener browse = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(HelpActivity.this, MainActivity.class));
			}
		};
		findViewById(R.id.browsetv).setOnClickListener(browse);
		findViewById(R.id.browseiv).setOnClickListener(browse);
	}

	/**
	 * Once a child has been saved the child's page replaces this screen.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result code is ignored and only Global.children decides. A form closed without
		// saving leaves the collection empty, and this screen stays open.
		if (Global.children != null && Global.children.size() > 0) {
			startActivity(new Intent(this, MainActivity.class));
			finish();
		}
	}
}
