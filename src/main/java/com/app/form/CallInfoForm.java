/*
 * A Serializable set of call details: the participants, channel names and keys, and call numbers.
 * Serialization only succeeds if the VoiceCallP and VideoUserInfoP values it holds are
 * Serializable as well, though null fields are fine.
 */
package com.app.form;

import com.app.model.protocol.VideoUserInfoP;
import com.app.model.protocol.VoiceCallP;
import java.io.Serializable;

public class CallInfoForm implements Serializable {
	public VoiceCallP videoCallP;
	public String account;
	public int to_user_id;
	public VideoUserInfoP userInfo;
	public String sessionId;
	public String from_nickname;
	public String to_nickname;
	public String action;
	public String from_avatar;
	public String to_avatar;
	public int talent_order_history_id;
	public String chanle_name;
	public String call_no;
	public String sender_channel_key;
	public String receiver_channel_key;
	public boolean iscoming;
	public String channel_key;
	private String msgId;
	public int gift_num;
	public int duration;

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}
}
