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
}
