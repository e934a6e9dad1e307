/*
 * Serializable bundle that a chat screen is opened with. It carries the other party's nickname, id
 * and avatar as public fields. Behind accessors it holds a chat type, an origin string, a status
 * number, a recommend-game flag with its game list, a group and a greeting flag.
 */
package com.app.form;

import com.app.model.protocol.bean.GroupChatB;
import com.app.model.protocol.bean.MatchGameB;
import java.io.Serializable;
import java.util.List;

public class MessageChatForm implements Serializable {
	/**
	 * These three are public and are set directly with no accessor, unlike the private fields
	 * below.
	 */
	public String toNickName;
	public String toUserId;
	public String toUserAvatar;
	private String chatType;
	private String whereFrom;
	private int inStatus;
	private boolean is_send_recommend_game;
	private List<MatchGameB.GamesBean> gameList;
	private GroupChatB groupChat;
	private boolean greetsb;

	public MessageChatForm() {
	}

	/**
	 * Starts the form for a group chat; every other field keeps its default of null, 0 or false.
	 */
	public MessageChatForm(GroupChatB groupChat) {
		this.groupChat = groupChat;
	}

	public String getChatType() {
		return chatType;
	}

	public void setChatType(String chatType) {
		this.chatType = chatType;
	}

	public String getWhereFrom() {
		return whereFrom;
	}

	public void setWhereFrom(String whereFrom) {
		this.whereFrom = whereFrom;
	}

	public int getInStatus() {
		return inStatus;
	}

	public void setInStatus(int inStatus) {
		this.inStatus = inStatus;
	}

	public boolean isIs_send_recommend_game() {
		return is_send_recommend_game;
	}

	public void setIs_send_recommend_game(boolean is_send_recommend_game) {
		this.is_send_recommend_game = is_send_recommend_game;
	}

	public List<MatchGameB.GamesBean> getGameList() {
		return gameList;
	}

	public void setGameList(List<MatchGameB.GamesBean> gameList) {
		this.gameList = gameList;
	}

	public GroupChatB getGroupChat() {
		return groupChat;
	}

	public void setGroupChat(GroupChatB groupChat) {
		this.groupChat = groupChat;
	}

	public boolean isGreetsb() {
		return greetsb;
	}

	public void setGreetsb(boolean greetsb) {
		this.greetsb = greetsb;
	}
}
