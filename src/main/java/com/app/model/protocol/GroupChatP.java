/*
 * Paged response holding a system notice, CP messages, a user, one group chat, a list of users and
 * a list of group chats.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.CpMessageB;
import com.app.model.protocol.bean.GroupChatB;
import com.app.model.protocol.bean.UserSimpleB;
import java.util.List;

public class GroupChatP extends BaseListProtocol {
	private String system_notice;
	private CpMessageB cp_messages;
	private UserDetailP user;
	private GroupChatB group_chat;
	private List<UserSimpleB> users;
	private List<GroupChatB> group_chats;

	/**
	 * Equals the error value that isErrorNone treats as success.
	 */
	public static final int ERROR_NONE = 0;

	public String getSystem_notice() {
		return system_notice;
	}

	public CpMessageB getCp_messages() {
		return cp_messages;
	}

	public UserDetailP getUser() {
		return user;
	}

	/**
	 * user and users are the only fields with setters; each setter replaces the reference it is
	 * given.
	 */
	public void setUser(UserDetailP user) {
		this.user = user;
	}

	public GroupChatB getGroup_chat() {
		return group_chat;
	}

	public List<UserSimpleB> getUsers() {
		return users;
	}

	public void setUsers(List<UserSimpleB> users) {
		this.users = users;
	}

	public List<GroupChatB> getGroup_chats() {
		return group_chats;
	}
}
