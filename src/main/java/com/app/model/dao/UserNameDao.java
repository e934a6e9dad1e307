package com.app.model.dao;

import com.app.model.protocol.bean.UserPhoneB;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

/**
 * Phone numbers that signed in on this device, newest first. SQL failures are printed; queries
 * then return null (findAll) or false (query).
 */
public class UserNameDao {
	private static UserNameDao instance = null;

	private Dao<UserPhoneB, Integer> dao;

	private UserNameDao() {
		dao = DaoManager.Instance().getUserPhoneDao();
	}

	public static synchronized UserNameDao getInstance() {
		if (instance == null) {
			instance = new UserNameDao();
		}
		return instance;
	}

	public void insert(UserPhoneB phone) {
		try {
			dao.create(phone);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void delete(UserPhoneB phone) {
		try {
			dao.delete(phone);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public List<UserPhoneB> findAll() {
		try {
			return dao.queryBuilder().orderBy("date", false).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	/** True when this phone number is already saved. */
	public boolean query(UserPhoneB phone) {
		try {
			return dao.queryBuilder().where().eq("user_phone", phone.getUser_phone()).countOf() > 0;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;
	}
}
