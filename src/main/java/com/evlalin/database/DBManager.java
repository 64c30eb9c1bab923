package com.evlalin.database;

import android.content.Context;

/**
 * Holds the one DatabaseHelper of the process; init must run before getInstance is used.
 */
public class DBManager {

	private static DBManager instance = null;

	private DatabaseHelper helper;

	private DBManager(Context context) {
		helper = new DatabaseHelper(context);
	}

	/**
	 * Creates the manager and its helper on the first call; later calls keep the same one.
	 */
	public static void init(Context context) {
		if (instance == null) {
			instance = new DBManager(context.getApplicationContext());
		}
	}

	public static DBManager getInstance() {
		return instance;
	}

	public DatabaseHelper getHelper() {
		return helper;
	}
}
