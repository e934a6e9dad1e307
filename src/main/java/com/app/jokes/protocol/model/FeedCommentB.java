/*
 * One comment row on a feed, holding the author's details, the text, the creation time, the like
 * count and whether the current user liked it. Only has, the like count and the liked flag have
 * setters, so those can be changed on the row without reloading; every other value comes from the
 * response.
 */
package com.app.jokes.protocol.model;

import java.io.Serializable;

public class FeedCommentB implements Serializable {
	/** False only on the placeholder row that stands for "no comments". */
	private boolean has = true;
	private String avatar_small_url;
	private int user_id;
	private String nickname;
	private int sex;
	private int age;
	private String content;
	private int created_at;
	private int like_users_num;
	/**
	 * The flag and like_users_num are separate, so a local like or unlike must update both to keep
	 * the row consistent.
	 */
	private boolean is_liked;
	private int id;

	public boolean isHas() {
		return has;
	}

	public void setHas(boolean has) {
		this.has = has;
	}

	public String getAvatar_small_url() {
		return avatar_small_url;
	}

	public int getUser_id() {
		return user_id;
	}

	public String getNickname() {
		return nickname;
	}

	public int getSex() {
		return sex;
	}

	public int getAge() {
		return age;
	}

	public String getContent() {
		return content;
	}

	public int getCreated_at() {
		return created_at;
	}

	public int getLike_users_num() {
		return like_users_num;
	}

	public void setLike_users_num(int like_users_num) {
		this.like_users_num = like_users_num;
	}

	public boolean isIs_liked() {
		return is_liked;
	}

	public void setIs_liked(boolean is_liked) {
		this.is_liked = is_liked;
	}

	public int getId() {
		return id;
	}
}
