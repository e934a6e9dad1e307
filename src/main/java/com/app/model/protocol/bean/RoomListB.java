/*
 * One entry in a room list: id, name, owner user id, avatars, user count, tag names, red packet
 * count as an int, lock and follow flags, channel name and a summary of another user. Only
 * is_follow has a setter, so a follow change can be shown locally without fetching the room again.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class RoomListB implements Serializable {
	private int id;
	private String avatar_small_url;
	private String name;
	private int user_num;
	private int user_id;
	private String avatar_100x100_url;
	private String[] room_tag_names;
	private int has_red_packet;
	private boolean lock;
	/**
	 * An int cannot hold milliseconds since the epoch, so any epoch time stored here must be in
	 * seconds or a coarser unit.
	 */
	private int last_at;
	private boolean is_follow;
	private String channel_name;
	private UserSimpleB other_user;

	public int getId() {
		return id;
	}

	public String getAvatar_small_url() {
		return avatar_small_url;
	}

	public String getName() {
		return name;
	}

	public int getUser_num() {
		return user_num;
	}

	public int getUser_id() {
		return user_id;
	}

	public String getAvatar_100x100_url() {
		return avatar_100x100_url;
	}

	/**
	 * Returns the stored array itself, so editing it changes this room's tags.
	 */
	public String[] getRoom_tag_names() {
		return room_tag_names;
	}

	public int getHas_red_packet() {
		return has_red_packet;
	}

	public boolean isLock() {
		return lock;
	}

	public int getLast_at() {
		return last_at;
	}

	public boolean isIs_follow() {
		return is_follow;
	}

	public void setIs_follow(boolean is_follow) {
		this.is_follow = is_follow;
	}

	public String getChannel_name() {
		return channel_name;
	}

	public UserSimpleB getOther_user() {
		return other_user;
	}
}
