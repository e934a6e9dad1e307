/*
 * Creates the helper lazily and hands out typed ORMLite DAOs for three entity tables, each keyed
 * by Integer. The first call to Instance() builds the helper, so RuntimeData must already hold a
 * context at that point.
 */
package com.app.model.dao;

import com.app.model.RuntimeData;
import com.app.model.protocol.bean.GameStatusB;
import com.app.model.protocol.bean.Music;
import com.app.model.protocol.bean.UserPhoneB;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

/**
 * Holds the one DatabaseHelper (opened on the application context) and hands out its DAOs.
 */
public class DaoManager {
	private static DaoManager instance = null;

	private DatabaseHelper helper;

	private DaoManager() {
		// Using the application context keeps the long-lived helper from holding on to a
		// shorter-lived context.
		helper = new DatabaseHelper(RuntimeData.getInstance().getContext().getApplicationContext());
	}

	/**
	 * Synchronized so that two threads calling at once cannot both build a helper.
	 */
	public static synchronized DaoManager Instance() {
		if (instance == null) {
			instance = new DaoManager();
		}
		return instance;
	}

	public DatabaseHelper getHelper() {
		return helper;
	}

	public Dao<Music, Integer> getMusicDao() {
		return getDao(Music.class);
	}

	public Dao<GameStatusB, Integer> getGameStatusDao() {
		return getDao(GameStatusB.class);
	}

	public Dao<UserPhoneB, Integer> getUserPhoneDao() {
		return getDao(UserPhoneB.class);
	}

	private <T> Dao<T, Integer> getDao(Class<T> clazz) {
		try {
			return helper.getDao(clazz);
		} catch (SQLException e) {
			// The checked exception is turned into an unchecked one, so callers need no try block,
			// and a failed lookup ends the calling thread instead.
			throw new IllegalStateException(e);
		}
	}
}
