/*
 * Shows the about screen: the shared RootActivity setup runs first, then the about layout and its
 * title are applied.
 */
package com.evlalin.activities;

import android.os.Bundle;

import com.evlalin.R;

/**
 * Shows what the app is about.
 */
public class AboutActivity extends RootActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		setTitle(R.string.title_activity_about);
	}
}
