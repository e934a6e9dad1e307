/*
 * Opens the app's SQLite file through ORMLite and creates the tables for the Music, GameStatusB
 * and UserPhoneB entities. Android calls onCreate when the file is first made and onUpgrade when
 * DATABASE_VERSION grows. onUpgrade drops all three tables and builds them again, so every stored
 * row is lost on each version bump.
 */
package com.app.model.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.app.model.protocol.bean.GameStatusB;
import com.app.model.protocol.bean.Music;
import com.app.model.protocol.bean.UserPhoneB;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * The app's local database: downloaded music, game invitation states and saved login numbers.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
	private static final String DATABASE_NAME = "app_data.db";
	/**
	 * Raising this number makes Android call onUpgrade, which wipes all three tables.
	 */
	private static final int DATABASE_VERSION = 1;

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			// createTableIfNotExists lets onUpgrade call this again safely even when a drop failed
			// and left a table in place.
			TableUtils.createTableIfNotExists(connectionSource, Music.class);
			TableUtils.createTableIfNotExists(connectionSource, GameStatusB.class);
			TableUtils.createTableIfNotExists(connectionSource, UserPhoneB.class);
		} catch (SQLException e) {
			// A failure is only printed, so the app goes on with whichever tables were created.
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			// Passing true ignores errors, so dropping a table that does not exist does not throw.
			TableUtils.dropTable(connectionSource, Music.class, true);
			TableUtils.dropTable(connectionSource, GameStatusB.class, true);
			TableUtils.dropTable(connectionSource, UserPhoneB.class, true);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// Runs even after a failed drop and recreates whatever tables are missing.
		onCreate(database, connectionSource);
	}
}
