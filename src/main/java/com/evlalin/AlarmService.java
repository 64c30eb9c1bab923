/*
 * Keeps a background thread that waits one hour and then runs a single AlarmReceiver check.
 */
package com.evlalin;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class AlarmService extends Service {

	private Thread thread;

	@Override
	public IBinder onBind(Intent intent) {
		Log.i("TAB", "onBind Servicio ...");
		// Binding is not supported, so a null binder is returned.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// Waits one hour, runs a single check, then the thread ends. onDestroy interrupts it, which
		// ends it without a check.
		thread = new Thread(new Runnable() {

			@Override
			public void run() {
				while (true) {
					try {
						Thread.sleep(1000 * 60 * 60);
						AlarmReceiver.awakeToCheck(AlarmService.this);
						break;
					} catch (InterruptedException ex) {
						ex.printStackTrace();
						break;
					}
				}
			}
		});
		thread.start();
		Log.i("TAB", "Creating Servicio ...");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		thread.interrupt();
		Log.i("TAB", "Destroy Servicio ...");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i("TAB", "onStartCommand Servicio ...");

		// Asks the system to recreate the service and redeliver the last intent if the process is
		// killed. Each recreation starts a fresh one-hour wait.
		return START_REDELIVER_INTENT;

	}
}
