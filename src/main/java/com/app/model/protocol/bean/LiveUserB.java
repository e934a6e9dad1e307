/*
 * Read-only view of a user in a live room: id, nickname and an int role, with no setters.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class LiveUserB implements Serializable {
	private int id;
	private int user_role;
	private String nickname;

	public int getId() {
		return id;
	}

	public int getUser_role() {
		return user_role;
	}

	public String getNickname() {
		return nickname;
	}
}
