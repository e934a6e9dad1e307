/*
 * One group chat as shown to a user: an int id and a string group_id, name, avatar, introduction,
 * member and manager counts, the user's role and membership, join type, remind type and creation
 * text. id, group_id, is_member and seletor have setters, so a caller can change membership or
 * mark a pick in a list without building a new object.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class GroupChatB implements Serializable {
	private int id;
	private boolean is_member;
	private int role;
	private int type;
	private String avatar_file_small_url;
	private String group_id;
	/**
	 * False on a new object, so no group starts out picked.
	 */
	private boolean seletor;
	private String name;
	private int manager_num;
	private int user_number;
	private int uid;
	private String introduce;
	/**
	 * A string, while type and remind_type are ints.
	 */
	private String join_type;
	/**
	 * Creation time comes as ready-made text, not a timestamp, so it cannot be sorted by time.
	 */
	private String created_at_text;
	private int remind_type;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public boolean isIs_member() {
		return is_member;
	}

	public void setIs_member(boolean is_member) {
		this.is_member = is_member;
	}

	public int getRole() {
		return role;
	}

	public int getType() {
		return type;
	}

	public String getAvatar_file_small_url() {
		return avatar_file_small_url;
	}

	public String getGroup_id() {
		return group_id;
	}

	public void setGroup_id(String group_id) {
		this.group_id = group_id;
	}

	public boolean isSeletor() {
		return seletor;
	}

	public void setSeletor(boolean seletor) {
		this.seletor = seletor;
	}

	public String getName() {
		return name;
	}

	public int getManager_num() {
		return manager_num;
	}

	public int getUser_number() {
		return user_number;
	}

	public int getUid() {
		return uid;
	}

	public String getIntroduce() {
		return introduce;
	}

	public String getJoin_type() {
		return join_type;
	}

	public String getCreated_at_text() {
		return created_at_text;
	}

	public int getRemind_type() {
		return remind_type;
	}
}
