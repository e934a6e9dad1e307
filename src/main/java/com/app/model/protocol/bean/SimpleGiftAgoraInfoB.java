/*
 * Gift event record with fields for the sender, one or more receivers, the room, the gift itself,
 * its image, animation and music URLs, and effect settings. Only a few members are exposed:
 * setters for receive position, room id, user id and user nickname, and getters for receiver id
 * and receiver nickname. Every other field has no accessor in this class.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;
import java.util.List;

public class SimpleGiftAgoraInfoB implements Serializable {
	private int receive_position;
	private int receiver_id;
	private String receiver_nickname;
	private int room_id;
	private int user_id;
	private String user_nickname;
	/**
	 * Receiver list kept next to the allSeat flag; neither one has an accessor here.
	 */
	private List<String> list_receiver;
	private boolean allSeat;
	private String pay_type;
	private int gift_type;
	private int id;
	private String name;
	private int num;
	private int total_amount;
	private String render_type;
	private String image_url;
	private String image_small_url;
	private String image_big_url;
	private String gift_effect_image_url;
	private String svga_image_name;
	private String svga_image_url;
	private String music_url;
	private int sender_id;
	private String sender_nickname;
	private String sender_avatar_small_url;
	private String user_avatar_small_url;
	private int send_position;
	/**
	 * Stored as a long, whereas RoomNotice keeps its expire_time as an int.
	 */
	private long expire_time;
	private String notice_content;
	private int show_ion_effects;
	private String ion_effects_position;
	private int ion_effects_num;

	public void setReceive_position(int receive_position) {
		this.receive_position = receive_position;
	}

	public int getReceiver_id() {
		return receiver_id;
	}

	public String getReceiver_nickname() {
		return receiver_nickname;
	}

	public void setRoom_id(int room_id) {
		this.room_id = room_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public void setUser_nickname(String user_nickname) {
		this.user_nickname = user_nickname;
	}
}
