/*
 * Handles Country rows through the DBManager singleton's helper DAO: list all, find by id, save,
 * update and delete. Each method catches SQLException inside itself.
 */
package com.evlalin.database.dao;

import com.evlalin.database.DBManager;
import com.evlalin.dto.Country;

import java.sql.SQLException;
import java.util.List;

public class CountryDao {

	DBManager manager;

	public CountryDao() {

		manager = DBManager.getInstance();
	}

	/**
	 * Gives null if the query fails and an empty list if the table has no rows.
	 */
	public List<Country> findAllItems() {
		List<Country> items = null;

		try {
			items = manager.getHelper().getCountryDao().queryForAll();

		} catch (SQLException e) {

			e.printStackTrace();
		}

		return items;
	}

	public Country findItemByID(String id) {
		Country country = null;
		try {

			country = manager
					.getHelper()
					.getCountryDao()
					.queryForFirst(
							manager.getHelper().getCountryDao().queryBuilder()
									.where().eq("id", id).prepare());

		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		} catch (Exception ex) {
			ex.printStackTrace();

		}
		return country;
	}

	/**
	 * Exceptions are caught with no output, so a failed delete is silent.
	 */
	public void delete(Country country) {
		try {
			manager.getHelper().getCountryDao().delete(country);
		} catch (SQLException e) {

		} catch (Exception e) {

		}

	}

	/**
	 * Uses createOrUpdate, so calling it with a Country whose id already exists updates that row
	 * instead of adding a second one.
	 */
	public void insert(Country country) {
		try {
			manager.getHelper().getCountryDao()
					.createOrUpdate(country);
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	public void update(Country country) {
		try {
			manager.getHelper().getCountryDao().update(country);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

}
