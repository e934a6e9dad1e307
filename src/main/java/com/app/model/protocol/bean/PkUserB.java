/*
 * One user's PK entry: id, nickname, avatar URL and score, each with a getter and setter. Because
 * score has its own setter, a standing can be updated in place without replacing the object.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class PkUserB implements Serializable {
	private String avatar_small_url;
	private int score;
	private String nickname;
	private int id;

	public String getAvatar_small_url() {
		return avatar_small_url;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public String getNickname() {
		return nickname;
	}

	public int getId() {
		return id;
	}

	// fastjson reads a PK user of a room's channel message through these
	public void setAvatar_small_url(String avatar_small_url) {
		this.avatar_small_url = avatar_small_url;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setId(int id) {
		this.id = id;
	}
}
