/*
 * Wraps an ORMLite Dao for GameStatusB rows behind a lazily created shared instance, passing each
 * record straight to the DAO for insert, update, listing and delete. Each method catches
 * SQLException and only prints it, so a failure shows as no change or a null result.
 */
package com.app.model.dao;

import com.app.model.protocol.bean.GameStatusB;
import com.app.utils.AppUtils;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

public class GameStatusDao {
	private static GameStatusDao instance = null;

	private Dao<GameStatusB, Integer> gameStatusBDao = null;

	/***
	 * 构造并实例化一些属性值
	 */
	public GameStatusDao() {
		gameStatusBDao = DaoManager.Instance()
				.getGameStatusDao();
	}

	/**
	 * 获得GameStatusDao的实例对象
	 */
	public static GameStatusDao getInstance() {
		if (instance == null) {
			instance = new GameStatusDao();
		}
		return instance;
	}

	/**
	 * 向数据库中添加数据
	 * 
	 * @param gamestatus
	 */
	public void insert(GameStatusB gamestatus) {
		try {
			// createOrUpdate inserts when the id is absent and updates otherwise, so inserting the
			// same record twice keeps one row.
			gameStatusBDao.createOrUpdate(gamestatus);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 更新指定数据的数据
	 * 
	 * @param gamestatus
	 */
	public void updata(GameStatusB gamestatus) {
		try {
			gameStatusBDao.update(gamestatus);
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 获得所有的数据
	 * 
	 * @return 所有的记录
	 */
	public List<GameStatusB> findAll() {
		List<GameStatusB> gameid = null;
		try {
			gameid = gameStatusBDao.queryForAll();
			// Sorted by GameStatusB's natural order; a query error leaves the result null rather
			// than an empty list.
			Collections.sort(gameid);
		} catch (SQLException e) {
			e.printStackTrace();

		}
		return gameid;
	}

	/**
	 * 删除指定的数据项
	 * 
	 * @param gamestatus
	 *            需要删除的项目
	 */
	public void delete(GameStatusB gamestatus) {
		try {
			gameStatusBDao.delete(gamestatus);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Matches the gameid column against the argument's game id through the helper's DAO rather
	 * than the cached field; returns null when nothing matches, when AppUtils.isEmpty judges the
	 * row empty, or on an SQL error.
	 */
	public GameStatusB query(GameStatusB gamestatus) {
		try {
			GameStatusB gameStatus = getHelper().getDao(GameStatusB.class)
					.queryBuilder().where()
					.eq("gameid", gamestatus.getGame_id()).queryForFirst();
			if (!AppUtils.isEmpty(gameStatus)) {
				return gameStatus;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	public DatabaseHelper getHelper() {
		return DaoManager.Instance().getHelper();
	}

}
