/*
 * Describes one call history entry: avatar, nickname, created_at text, call_type and status codes,
 * duration, status_text and user_id, all read-only. status is a raw int kept beside a separate
 * status_text string, and nothing here derives one from the other.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class CallHistoriesB implements Serializable {
	private String avatar_url;
	private String nickname;
	private String created_at;
	private int call_type;
	private int status;
	private int duration;
	private String status_text;
	private int user_id;

	public String getAvatar_url() {
		return avatar_url;
	}

	public String getNickname() {
		return nickname;
	}

	public String getCreated_at() {
		return created_at;
	}

	public int getCall_type() {
		return call_type;
	}

	public int getStatus() {
		return status;
	}

	public int getDuration() {
		return duration;
	}

	public String getStatus_text() {
		return status_text;
	}

	public int getUser_id() {
		return user_id;
	}
}
