/*
 * Record of one room seat: seat id, occupant user id, nickname, rank, status, a microphone flag,
 * medals, avatars, an ornament image, a music permission flag and a byHost flag. Callers fill it
 * through setters. Only id, nickname, user_id and lastUpdateSeatTime can be read back.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;
import java.util.List;

public class SimpleSeatAgoraInfoB implements Serializable {

	private int id;
	/**
	 * Like microphone, the fields rank, room_id, status, byHost, can_play_music, the medal list
	 * and the image URLs are write-only in this class.
	 */
	private boolean microphone;
	private String nickname;
	private int rank;
	private int user_id;
	private int room_id;
	private int status;
	private List<String> medal_image_urls;
	private String ornament_dynamic_image_url;
	private boolean byHost;
	/**
	 * Int time of the last seat update and the only timing field; this class does not fix its
	 * unit. Callers can compare it through the getter.
	 */
	private int lastUpdateSeatTime;
	private boolean can_play_music;
	private String avatar_100x100_url;
	private String avatar_small_url;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setMicrophone(boolean microphone) {
		this.microphone = microphone;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public void setRoom_id(int room_id) {
		this.room_id = room_id;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setMedal_image_urls(List<String> medal_image_urls) {
		this.medal_image_urls = medal_image_urls;
	}

	public void setOrnament_dynamic_image_url(String ornament_dynamic_image_url) {
		this.ornament_dynamic_image_url = ornament_dynamic_image_url;
	}

	public void setByHost(boolean byHost) {
		this.byHost = byHost;
	}

	public int getLastUpdateSeatTime() {
		return lastUpdateSeatTime;
	}

	public void setLastUpdateSeatTime(int lastUpdateSeatTime) {
		this.lastUpdateSeatTime = lastUpdateSeatTime;
	}

	public void setCan_play_music(boolean can_play_music) {
		this.can_play_music = can_play_music;
	}

	public void setAvatar_100x100_url(String avatar_100x100_url) {
		this.avatar_100x100_url = avatar_100x100_url;
	}

	public void setAvatar_small_url(String avatar_small_url) {
		this.avatar_small_url = avatar_small_url;
	}
}
