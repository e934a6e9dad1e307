/*
 * User summary: avatars, nickname, role, id, distance, sex, age, segment image, medals, red packet
 * and talent values, monologue, self-introduction, current room and its lock, friend status and
 * another user id. Almost everything is read-only. Only seletor and friend_status have setters,
 * and ornament_dynamic_image_url is a public field read or written directly.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;
import java.util.List;

public class UserSimpleB implements Serializable {
	private String avatar_small_url;
	private String nickname;
	private int role;
	private int id;
	private String avatar_100x100_url;
	/**
	 * Kept as text, not as a number.
	 */
	private String distance;
	private int sex;
	private String segment_image_small_url;
	private List<String> medal_image_urls;
	private int age;
	/**
	 * Int rather than boolean, like talent_status; this class defines no codes for either.
	 */
	private int has_red_packet;
	private int talent_status;
	private String monologue;
	private int current_room_id;
	private boolean current_room_lock;
	/**
	 * Selection flag, false until setSeletor is called.
	 */
	private boolean seletor;
	private String self_introduce;
	private int friend_status;
	private int other_user_id;
	public String ornament_dynamic_image_url;

	public String getAvatar_small_url() {
		return avatar_small_url;
	}

	public String getNickname() {
		return nickname;
	}

	public int getRole() {
		return role;
	}

	public int getId() {
		return id;
	}

	public String getAvatar_100x100_url() {
		return avatar_100x100_url;
	}

	public String getDistance() {
		return distance;
	}

	public int getSex() {
		return sex;
	}

	public String getSegment_image_small_url() {
		return segment_image_small_url;
	}

	/**
	 * Returns the stored list itself, so edits made through it reach this object.
	 */
	public List<String> getMedal_image_urls() {
		return medal_image_urls;
	}

	public int getAge() {
		return age;
	}

	public int getHas_red_packet() {
		return has_red_packet;
	}

	public int getTalent_status() {
		return talent_status;
	}

	public String getMonologue() {
		return monologue;
	}

	public int getCurrent_room_id() {
		return current_room_id;
	}

	public boolean isCurrent_room_lock() {
		return current_room_lock;
	}

	public boolean isSeletor() {
		return seletor;
	}

	public void setSeletor(boolean seletor) {
		this.seletor = seletor;
	}

	public String getSelf_introduce() {
		return self_introduce;
	}

	public int getFriend_status() {
		return friend_status;
	}

	public void setFriend_status(int friend_status) {
		this.friend_status = friend_status;
	}

	public int getOther_user_id() {
		return other_user_id;
	}
}
