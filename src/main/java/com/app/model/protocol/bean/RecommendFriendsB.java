/*
 * A suggested user with id, avatar, city, nickname, age and sex, plus a checked flag that is the
 * only field a caller can set.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class RecommendFriendsB implements Serializable {
	private int id;
	private String avatar_url;
	private String city_name;
	private String nickname;
	private int age;
	private boolean checked;

	private int sex;

	public int getId() {
		return id;
	}

	public String getAvatar_url() {
		return avatar_url;
	}

	public String getCity_name() {
		return city_name;
	}

	public String getNickname() {
		return nickname;
	}

	public int getAge() {
		return age;
	}

	/**
	 * Only sex == 1 counts; 0, 2 or any other value returns false.
	 */
	public boolean isMan() {
		return sex == 1;
	}

	public boolean isChecked() {
		return checked;
	}

	/**
	 * Local selection state, false on a new object and never part of the other fields.
	 */
	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
