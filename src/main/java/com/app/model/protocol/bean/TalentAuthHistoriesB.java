/*
 * Read-only entry for one user: user id, cover and small avatar URLs, nickname, and two satisfied
 * counts, one for video and one for voice. There are no setters, so ints stay 0 unless filled
 * otherwise.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class TalentAuthHistoriesB implements Serializable {
	private int user_id;
	private String cover_url;
	private String avatar_small_url;
	private String nickname;
	private int video_satisfied_num;
	private int voice_satisfied_num;

	public int getUser_id() {
		return user_id;
	}

	public String getCover_url() {
		return cover_url;
	}

	public String getAvatar_small_url() {
		return avatar_small_url;
	}

	public String getNickname() {
		return nickname;
	}

	public int getVideo_satisfied_num() {
		return video_satisfied_num;
	}

	public int getVoice_satisfied_num() {
		return voice_satisfied_num;
	}
}
