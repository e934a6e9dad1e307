/*
 * Carries public channel, call number and channel key fields, with id kept as a String rather than
 * an int.
 */
package com.app.model.protocol;

public class VoiceCallP extends BaseProtocol {
	public String channel_name;
	public String call_no;
	public String sender_channel_key;
	public String receiver_channel_key;
	public String id;
	public int need_pay;
	public String channel_key;
}
