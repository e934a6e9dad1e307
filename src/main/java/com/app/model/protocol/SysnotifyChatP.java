/*
 * Holds a list of SysnotifyChatB chats and a nickname on top of BaseListProtocol; both are read
 * through getters only.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.SysnotifyChatB;
import java.util.List;

public class SysnotifyChatP extends BaseListProtocol {
	private List<SysnotifyChatB> chats;
	private String nickname;

	public List<SysnotifyChatB> getChats() {
		return chats;
	}

	public String getNickname() {
		return nickname;
	}
}
