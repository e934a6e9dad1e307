/*
 * Live chat message that callers build through setters: sender id and nickname, medal image URLs,
 * message text, segment and its small image, and a message type. It has no getters. onlineNum is
 * the only public field and is read or written directly.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;
import java.util.List;

public class SimpleLiveMsg implements Serializable {
	public int onlineNum;
	private int user_id;
	private String nickname;
	private List<String> medal_image_urls;
	private String liveMsg;
	private String segment;
	/**
	 * Int message type; this class defines no values for it.
	 */
	private int msgType;
	private String medal_image_url;
	private String segment_image_small_url;

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setMedal_image_urls(List<String> medal_image_urls) {
		this.medal_image_urls = medal_image_urls;
	}

	public void setLiveMsg(String liveMsg) {
		this.liveMsg = liveMsg;
	}

	public void setSegment(String segment) {
		this.segment = segment;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public void setMedal_image_url(String medal_image_url) {
		this.medal_image_url = medal_image_url;
	}

	public void setSegment_image_small_url(String segment_image_small_url) {
		this.segment_image_small_url = segment_image_small_url;
	}
}
