/*
 * Read-only record of a user id, nickname and a long deadline; no setters exist, and no unit is
 * fixed for the deadline.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class RManagerB implements Serializable {
	private int user_id;
	private long deadline;
	private String nickname;

	public int getUser_id() {
		return user_id;
	}

	public long getDeadline() {
		return deadline;
	}

	public String getNickname() {
		return nickname;
	}
}
