/*
 * Gives ChildMeasurments rows the same list, id lookup, create, update and delete operations as
 * the other DAO wrappers. Each goes through the DBManager singleton's helper DAO and prints any
 * SQLException instead of passing it up.
 */
package com.evlalin.database.dao;

import com.evlalin.database.DBManager;
import com.evlalin.dto.ChildMeasurments;

import java.sql.SQLException;
import java.util.List;

public class ChildMeasurmentsDao {

	DBManager manager;

	public ChildMeasurmentsDao() {

		manager = DBManager.getInstance();
	}

	/**
	 * Null means the query failed, while a table with no rows gives an empty list.
	 */
	public List<ChildMeasurments> findAllItems() {
		List<ChildMeasurments> items = null;

		try {
			items = manager.getHelper().getChildMeasurmentsDao().queryForAll();

		} catch (SQLException e) {

			e.printStackTrace();
		}

		return items;
	}

	/**
	 * Matches the id column against a String, so the value must be in the form the column holds.
	 * No match or any exception gives null.
	 */
	public ChildMeasurments findItemByID(String id) {
		ChildMeasurments measurement = null;
		try {

			measurement = manager
					.getHelper()
					.getChildMeasurmentsDao()
					.queryForFirst(
							manager.getHelper().getChildMeasurmentsDao()
									.queryBuilder().where().eq("id", id)
									.prepare());

		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		} catch (Exception ex) {
			ex.printStackTrace();

		}
		return measurement;
	}

	public void delete(ChildMeasurments measurement) {
		try {
			manager.getHelper().getChildMeasurmentsDao().delete(measurement);
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Uses create, so it always adds a new row rather than updating one with the same id.
	 */
	public void insert(ChildMeasurments measurement) {
		try {
			manager.getHelper().getChildMeasurmentsDao()
					.create(measurement);
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	public void update(ChildMeasurments measurement) {
		try {
			manager.getHelper().getChildMeasurmentsDao().update(measurement);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

}
