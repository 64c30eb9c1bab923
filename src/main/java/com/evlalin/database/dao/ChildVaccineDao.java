/*
 * Manages ChildVaccine rows through the DBManager singleton's helper DAO. Besides the usual list,
 * lookup, create, update and delete operations, it has three DeleteBuilder-based deletes: every
 * row, rows by id, and rows by child_id. Some deletes drop exceptions without printing them, while
 * deleteByChildID prints them. In either case the caller gets no signal that the delete failed.
 */
package com.evlalin.database.dao;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.evlalin.database.DBManager;
import com.evlalin.dto.ChildVaccine;

import java.sql.SQLException;
import java.util.List;

public class ChildVaccineDao {

	DBManager manager;

	public ChildVaccineDao() {

		manager = DBManager.getInstance();
	}

	public List<ChildVaccine> findAllItems() {
		List<ChildVaccine> items = null;

		try {
			items = manager.getHelper().getChildVaccineDao().queryForAll();

		} catch (SQLException e) {

			e.printStackTrace();
		}

		return items;
	}

	/**
	 * A DeleteBuilder with no where clause matches every row, so this empties the table. Any
	 * failure is ignored without output.
	 */
	public void delete() {
		try {

			DeleteBuilder<ChildVaccine, Integer> deleteBuilder = manager
					.getHelper().getChildVaccineDao().deleteBuilder();
			// Delete all rows
			deleteBuilder.delete();

		} catch (SQLException e) {

		} catch (Exception e) {

		}

	}

	public void deleteByID(String id) {
		try {

			DeleteBuilder<ChildVaccine, Integer> deleteBuilder = manager
					.getHelper().getChildVaccineDao().deleteBuilder();

			// The where clause set here stays on the builder, so the delete below removes only
			// rows whose id matches.
			deleteBuilder.where().eq("id", id).prepare();

			// Delete the data
			deleteBuilder.delete();

		} catch (SQLException e) {

		} catch (Exception e) {

		}

	}

	/**
	 * No match or any exception gives null.
	 */
	public ChildVaccine findItemByID(String id) {
		ChildVaccine vaccine = null;
		try {

			vaccine = manager
					.getHelper()
					.getChildVaccineDao()
					.queryForFirst(
							manager.getHelper().getChildVaccineDao()
									.queryBuilder().where().eq("id", id)
									.prepare());

		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		} catch (Exception ex) {
			ex.printStackTrace();

		}
		return vaccine;
	}

	/**
	 * Removes all rows whose child_id column equals id. Errors are printed but not rethrown.
	 */
	public void deleteByChildID(String id) {
		try {

			DeleteBuilder<ChildVaccine, Integer> deleteBuilder = manager
					.getHelper().getChildVaccineDao().deleteBuilder();

			deleteBuilder.where().eq("child_id", id).prepare();

			// Delete the data
			deleteBuilder.delete();

		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Exceptions are caught with no output, so a failed delete cannot be detected by the caller.
	 */
	public void delete(ChildVaccine childVaccine) {
		try {
			manager.getHelper().getChildVaccineDao().delete(childVaccine);
		} catch (SQLException e) {

		} catch (Exception e) {

		}

	}

	public void insert(ChildVaccine childVaccine) {
		try {
			manager.getHelper().getChildVaccineDao()
					.create(childVaccine);
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	public void update(ChildVaccine childVaccine) {
		try {
			manager.getHelper().getChildVaccineDao().update(childVaccine);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

}
