/*
 * Wraps the shared helper's Child DAO, taken from the DBManager singleton, so callers can list,
 * look up by id, create, update and delete Child rows. Each method catches SQLException, prints it
 * and returns normally instead of throwing.
 */
package com.evlalin.database.dao;

import com.evlalin.database.DBManager;
import com.evlalin.dto.Child;

import java.sql.SQLException;
import java.util.List;

public class ChildDao {

	DBManager manager;

	public ChildDao() {

		manager = DBManager.getInstance();
	}

	/**
	 * Returns every Child row, or null if the query throws; an empty table gives an empty list, so
	 * null alone means failure.
	 */
	public List<Child> findAllItems() {
		List<Child> items = null;

		try {
			items = manager.getHelper().getChildDao().queryForAll();

		} catch (SQLException e) {

			e.printStackTrace();
		}

		return items;
	}

	/**
	 * Finds the first row whose id column equals id. No match or any exception gives null.
	 */
	public Child findItemByID(int id) {
		Child child = null;
		try {

			child = manager
					.getHelper()
					.getChildDao()
					.queryForFirst(
							manager.getHelper().getChildDao().queryBuilder()
									.where().eq("id", id).prepare());

		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		} catch (Exception ex) {
			ex.printStackTrace();

		}
		return child;
	}

	/**
	 * Both catch branches only print the exception, so the caller cannot tell whether the row was
	 * removed.
	 */
	public void delete(Child child) {
		try {
			manager.getHelper().getChildDao().delete(child);
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void insert(Child child) {
		try {
			manager.getHelper().getChildDao()
					.create(child);
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	public void update(Child child) {
		try {
			manager.getHelper().getChildDao().update(child);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

}
