/*
 * Provides list, id lookup, create, update and delete for Parent rows through the DBManager
 * singleton's helper DAO. Any SQLException is printed rather than thrown.
 */
package com.evlalin.database.dao;

import com.evlalin.database.DBManager;
import com.evlalin.dto.Parent;

import java.sql.SQLException;
import java.util.List;

public class ParentDao {

	DBManager manager;

	public ParentDao() {

		manager = DBManager.getInstance();
	}

	/**
	 * Skips the query when the helper has no Parent DAO, so null comes back both in that case and
	 * when the query fails. An empty table gives an empty list.
	 */
	public List<Parent> findAllItems() {
		List<Parent> items = null;

		if (manager.getHelper().getParentDao() != null) {
			try {
				items = manager.getHelper().getParentDao().queryForAll();

			} catch (SQLException e) {

				e.printStackTrace();
			}
		}

		return items;
	}

	/**
	 * No match or any exception gives null.
	 */
	public Parent findItemByID(String id) {
		Parent parent = null;
		try {

			parent = manager
					.getHelper()
					.getParentDao()
					.queryForFirst(
							manager.getHelper().getParentDao().queryBuilder()
									.where().eq("id", id).prepare());

		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		} catch (Exception ex) {
			ex.printStackTrace();

		}
		return parent;
	}

	public void delete(Parent parent) {
		try {
			manager.getHelper().getParentDao().delete(parent);
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Uses plain create, so a Parent with an existing id is not merged into that row.
	 */
	public void insert(Parent parent) {
		try {
			manager.getHelper().getParentDao()
					.create(parent);
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	public void update(Parent parent) {
		try {
			manager.getHelper().getParentDao().update(parent);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

}
