/*
 * Wraps the DBManager singleton's Vaccination DAO for listing, id lookup, saving, updating and
 * deleting Vaccination rows. SQL errors are caught inside each call.
 */
package com.evlalin.database.dao;

import com.evlalin.database.DBManager;
import com.evlalin.dto.Vaccination;

import java.sql.SQLException;
import java.util.List;

public class VaccinationDao {

	DBManager manager;

	public VaccinationDao() {

		manager = DBManager.getInstance();
	}

	/**
	 * Null signals a failed query; an empty table gives an empty list.
	 */
	public List<Vaccination> findAllItems() {
		List<Vaccination> items = null;

		try {
			items = manager.getHelper().getVaccinationDao().queryForAll();

		} catch (SQLException e) {

			e.printStackTrace();
		}

		return items;
	}

	/**
	 * Finds the first row whose id column equals id. Either catch branch leaves the result null.
	 */
	public Vaccination findItemByID(String id) {
		Vaccination vaccination = null;
		try {

			vaccination = manager
					.getHelper()
					.getVaccinationDao()
					.queryForFirst(
							manager.getHelper().getVaccinationDao()
									.queryBuilder().where().eq("id", id)
									.prepare());

		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		} catch (Exception ex) {
			ex.printStackTrace();

		}
		return vaccination;
	}

	/**
	 * Any exception is caught without output.
	 */
	public void delete(Vaccination vaccination) {
		try {
			manager.getHelper().getVaccinationDao().delete(vaccination);
		} catch (SQLException e) {

		} catch (Exception e) {

		}

	}

	/**
	 * createOrUpdate inserts a new Vaccination or overwrites the row with the same id, so repeated
	 * calls with one id never add extra rows.
	 */
	public void insert(Vaccination vaccination) {
		try {
			manager.getHelper().getVaccinationDao()
					.createOrUpdate(vaccination);
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	public void update(Vaccination vaccination) {
		try {
			manager.getHelper().getVaccinationDao().update(vaccination);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

}
