/*
 * Response describing a kick: a channel name, a service time, a user nickname and a kick message,
 * all read-only.
 */
package com.app.model.protocol;

public class KickUserInfoP extends BaseProtocol {
	private String channel_name;
	private int service_time;
	private String user_nickname;
	private String kick_user_message;

	public String getChannel_name() {
		return channel_name;
	}

	public int getService_time() {
		return service_time;
	}

	public String getUser_nickname() {
		return user_nickname;
	}

	public String getKick_user_message() {
		return kick_user_message;
	}
}
