package com.app.model;

import com.app.model.protocol.bean.GiftNotifyB;
import com.app.model.protocol.bean.LiveSeatB;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the channel's chat and gift messages of the current room, so a room screen opened again
 * for the same room can show what arrived before.
 */
public class AgChannelMsgManager {
	private static AgChannelMsgManager instance = null;

	private int roomId;
	private final List<LiveSeatB> topicMsgList = new ArrayList<LiveSeatB>();
	private final List<GiftNotifyB> mGiftList = new ArrayList<GiftNotifyB>();

	public static synchronized AgChannelMsgManager getInstance() {
		if (instance == null) {
			instance = new AgChannelMsgManager();
		}
		return instance;
	}

	public int getRoomId() {
		return roomId;
	}

	public void setRoomId(int roomId) {
		this.roomId = roomId;
	}

	public void addTopicMsg(LiveSeatB msg) {
		topicMsgList.add(msg);
	}

	public List<LiveSeatB> getTopicMsgList() {
		return topicMsgList;
	}

	public void clearTopicMsg() {
		topicMsgList.clear();
	}

	public void addGiftMsg(GiftNotifyB gift) {
		mGiftList.add(gift);
	}

	public List<GiftNotifyB> getmGiftList() {
		return mGiftList;
	}

	public void clearGiftMsg() {
		mGiftList.clear();
	}
}
