/*
 * Describes one barrage entry: a nickname, content, user_id and small avatar URL, all read-only.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class BarragesB implements Serializable {
	private String nickname;
	private String content;
	private int user_id;
	private String avatar_small_url;

	public String getNickname() {
		return nickname;
	}

	public String getContent() {
		return content;
	}

	public int getUser_id() {
		return user_id;
	}

	public String getAvatar_small_url() {
		return avatar_small_url;
	}
}
