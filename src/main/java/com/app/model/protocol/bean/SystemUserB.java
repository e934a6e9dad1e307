/*
 * System user summary: creation time, last message time, description, nickname and avatar URL. The
 * first three can be changed; nickname and avatar are read-only.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class SystemUserB implements Serializable {
	private int created_at;
	/**
	 * Kept as a String, while created_at is an int.
	 */
	private String last_message_time;
	private String description;
	private String nickname;
	private String avatar_url;

	public int getCreated_at() {
		return created_at;
	}

	public void setCreated_at(int created_at) {
		this.created_at = created_at;
	}

	public String getLast_message_time() {
		return last_message_time;
	}

	public void setLast_message_time(String last_message_time) {
		this.last_message_time = last_message_time;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getNickname() {
		return nickname;
	}

	public String getAvatar_url() {
		return avatar_url;
	}
}
