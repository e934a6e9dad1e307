/*
 * Carries one room message as public fields: an action string plus whichever payload that action
 * uses, such as a seat, an admin, a gift, PK info, a Blasting_gift, a red packet or particle info.
 * One instance has room for every payload, so fields left unset stay null, 0 or false.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.PkActionInfoP;
import java.io.Serializable;

public class AgroaMsg implements Serializable {
	/**
	 * action is a plain String; to compare it with an ActionType, use getVelue(), because the
	 * constant names are upper case and their values lower case.
	 */
	public String action;
	public int receive_uid;
	public LiveSeatB seatInfo;
	public boolean publicChatLock;
	public int user_id;
	public int adminActionType;
	public RManagerB admin;
	public int service_time;
	public int MSG_FROM;
	public int use_role;
	public String content;
	public GiftNotifyB gift;
	public int room_id;
	public String themeUrl;
	public String client_url;
	public int expire_time;
	/**
	 * duration is a float, while the other time values here, expire_time and remain_time, are
	 * ints.
	 */
	public float duration;
	public boolean isBySelf;
	public String colorRandomNumber;
	public String randomNumber;
	public PkActionInfoP pkInfo;
	public Blasting_gift boom_gift;
	public Red_packet red_packet;
	public ParticleInfoB particle;
	public String reprotAction;
	public int webform_receive_uid;
	public int remain_time;
	public String gift_url;
	public boolean microphone;
	public String title_background_image_url;
	public String avatar_background_image_url;
	public String seat_background_image_small_url;
	public int hide_room_seat;
	public String type;
	public String image_url;
	public int proxy_id;

	/**
	 * Holds 24 constants, each storing a distinct lowercase string. The enum has no lookup from
	 * string to constant, so a reverse match must loop over values().
	 */
	public enum ActionType {
		ALLOWMSG("allowmsg"),
		BOOM_GIFT("boom_gift"),
		CAR("car"),
		ENTER_ROOM("enter_room"),
		GAMENOTICE("gamenotice"),
		GIFT("gift"),
		HIDDENALLSEAT("hiddenallseat"),
		INITIATE_PK("initiate_pk"),
		LEAVEROOM("leaveroom"),
		MODIFYROOM("modifyroom"),
		MODIFYRSEAT("modifyrseat"),
		MUTEMSG("mutemsg"),
		PARTICLE("particle"),
		PUBLICCHATLOCK("publicchatlock"),
		RED_PACKET("red_packet"),
		ROOMADMIN("roomadmin"),
		ROOMDES("roomdes"),
		ROOMLOCK("roomlock"),
		ROOMNOTICE("roomnotice"),
		ROOMOPEN("roomopen"),
		ROOMTHEME("roomtheme"),
		SENDGIF("sendgif"),
		SENDTOPICMSG("sendtopicmsg"),
		TEXT("text");

		private final String value;

		ActionType(String value) {
			this.value = value;
		}

		public String getVelue() {
			return value;
		}
	}
}
