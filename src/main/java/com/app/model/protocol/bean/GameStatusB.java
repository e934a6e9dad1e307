/*
 * ORMLite-mapped row that keeps one status string per game id in the game_status table. The
 * database assigns id on insert, and compareTo orders rows by that id, so sorting a list of rows
 * gives insertion order.
 */
package com.app.model.protocol.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * Local state of a game invitation in a chat, keyed by game id.
 */
@DatabaseTable(tableName = "game_status")
public class GameStatusB implements Serializable, Comparable<GameStatusB> {
	@DatabaseField(generatedId = true)
	private int id;
	/**
	 * The column is named gameid, not game_id, so raw queries must use the column name.
	 */
	@DatabaseField(columnName = "gameid")
	private String game_id;
	@DatabaseField
	private String game_status;

	public String getGame_id() {
		return game_id;
	}

	public void setGame_id(String game_id) {
		this.game_id = game_id;
	}

	public String getGame_status() {
		return game_status;
	}

	public void setGame_status(String game_status) {
		this.game_status = game_status;
	}

	@Override
	public int compareTo(GameStatusB other) {
		// Subtracts the ids: rows 3 and 7 give -4, so row 3 sorts first.
		return id - other.id;
	}
}
