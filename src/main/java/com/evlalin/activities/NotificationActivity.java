package com.evlalin.activities;

import android.content.Intent;
import android.os.Bundle;

/**
 * Forwards the notification extras to MainActivity. A missing "child" extra becomes 0, which is
 * treated as a child id.
 */
public class NotificationActivity  extends RootActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int intExtra = getIntent().getIntExtra("child", 0);
		long longExtra = getIntent().getLongExtra("daysGroup", -1);
		int daysExtra = getIntent().getIntExtra("days", -1);
		Intent intent = new Intent(this, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("child", intExtra);
		intent.putExtra("daysGroup", longExtra);
		intent.putExtra("days", daysExtra);
		startActivity(intent);
		finish();
	}
}
