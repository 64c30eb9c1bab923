/*
 * Passes a notification tap on to MainActivity: it copies the child, daysGroup and days extras
 * (defaults 0, -1 and -1) into a CLEAR_TOP intent, starts MainActivity and finishes itself.
 */
package com.evlalin.activities;

import android.content.Intent;
import android.os.Bundle;

public class NotificationActivity  extends RootActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int childId = getIntent().getIntExtra("child", 0);
		long daysGroup = getIntent().getLongExtra("daysGroup", -1);
		int days = getIntent().getIntExtra("days", -1);
		Intent intent = new Intent(this, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("child", childId);
		intent.putExtra("daysGroup", daysGroup);
		intent.putExtra("days", days);
		startActivity(intent);
		finish();
	}
}
