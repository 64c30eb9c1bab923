/*
 * Reads and writes VaccinationNotification rows through the DBManager singleton's helper DAO.
 * Besides single-row create, update, delete and id lookup, it can query by child_id alone or by
 * child_id together with days. It can also delete a given list of notifications or clear the whole
 * table. Query methods return null on failure, and the delete methods catch every exception and
 * return without any sign.
 */
package com.evlalin.database.dao;

import android.util.Log;

import com.evlalin.database.DBManager;
import com.evlalin.dto.VaccinationNotification;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class NotificationDao {

	DBManager manager;

	public NotificationDao() {

		manager = DBManager.getInstance();
	}

	/**
	 * Deletes the rows for the given objects in a single DAO call. Any exception is caught and
	 * ignored.
	 */
	public void deleteAll(ArrayList<VaccinationNotification> notifications) {
		try {
			manager.getHelper().getVaccinationNotificationDao().delete(notifications);
		} catch (Exception e) {

		}

	}

	/**
	 * Null means the query failed; an empty table gives an empty list.
	 */
	public List<VaccinationNotification> findAllItems() {
		List<VaccinationNotification> items = null;

		try {
			items = manager.getHelper().getVaccinationNotificationDao().queryForAll();

		} catch (SQLException e) {

			e.printStackTrace();
		}

		return items;
	}

	/**
	 * Returns the first row whose id column equals id. No match or any exception gives null.
	 */
	public VaccinationNotification findItemByID(String id) {
		VaccinationNotification notification = null;
		try {

			notification = manager
					.getHelper()
					.getVaccinationNotificationDao()
					.queryForFirst(
							manager.getHelper().getVaccinationNotificationDao()
									.queryBuilder().where().eq("id", id)
									.prepare());

		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		} catch (Exception ex) {
			ex.printStackTrace();

		}
		return notification;
	}

	/**
	 * Returns every notification whose child_id equals childID, not just the first one, or null if
	 * the query throws.
	 */
	public List<VaccinationNotification> findItemByChildID(String childID) {
		List<VaccinationNotification> notification = null;
		try {

			notification = manager
					.getHelper()
					.getVaccinationNotificationDao()
					.query(manager.getHelper().getVaccinationNotificationDao().queryBuilder()
							.where().eq("child_id", childID).prepare());

		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		} catch (Exception ex) {
			ex.printStackTrace();

		}
		return notification;
	}
	/**
	 * Both conditions must hold. For example, with childID "7" and days 30, only rows for that
	 * child whose days column is exactly 30 come back.
	 */
	public List<VaccinationNotification> findItemByChildIDAndDays(String childID, int days) {
		List<VaccinationNotification> notification = null;
		try {

			notification = manager
					.getHelper()
					.getVaccinationNotificationDao()
					.query(manager.getHelper().getVaccinationNotificationDao().queryBuilder()
							.where().eq("child_id", childID).and().eq("days", days).prepare());

		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		} catch (Exception ex) {
			ex.printStackTrace();
			Log.i("Exception", ex.getMessage());

		}
		return notification;
	}

	public void delete(VaccinationNotification notification) {
		try {
			manager.getHelper().getVaccinationNotificationDao().delete(notification);
		} catch (SQLException e) {

		} catch (Exception e) {

		}

	}

	/**
	 * Uses create, so each call adds a new row.
	 */
	public void insert(VaccinationNotification notification) {
		try {
			manager.getHelper().getVaccinationNotificationDao()
					.create(notification);
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	public void update(VaccinationNotification notification) {
		try {
			manager.getHelper().getVaccinationNotificationDao().update(notification);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Running the DAO's delete builder with no where clause removes every notification row.
	 * Failures are ignored.
	 */
	public void delete() {
		try {

			// Delete all rows
			manager.getHelper().getVaccinationNotificationDao()
					.deleteBuilder().delete();

		} catch (SQLException e) {

		} catch (Exception e) {

		}

	}
}
