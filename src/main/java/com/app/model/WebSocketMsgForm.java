/*
 * Flat record of one socket message, with many optional fields and plain getters. It is both
 * Serializable and Parcelable. The Parcelable side writes the whole object as one serialized
 * value, so every nested type it holds must itself be Serializable for parceling to work. Some
 * fields, such as user_id, action and content, are public and also have getters.
 */
package com.app.model;

import com.app.model.protocol.PkActionInfoP;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.Blasting_gift;
import com.app.model.protocol.bean.GiftNotifyB;
import com.app.model.protocol.bean.MatchGameB;
import com.app.model.protocol.bean.Red_packet;
import com.app.model.protocol.bean.SimpleSeatAgoraInfoB;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class WebSocketMsgForm implements Serializable, Parcelable {
	/** Receivers take it as the intent's "parcel" extra; in a parcel it travels as its serialized form. */
	public static final Creator<WebSocketMsgForm> CREATOR = new Creator<WebSocketMsgForm>() {
		@Override
		public WebSocketMsgForm createFromParcel(Parcel in) {
			// Reads back the single value that writeToParcel wrote; the cast holds because both
			// directions go through this same class.
			return (WebSocketMsgForm) in.readSerializable();
		}

		@Override
		public WebSocketMsgForm[] newArray(int size) {
			return new WebSocketMsgForm[size];
		}
	};

	@Override
	public int describeContents() {
		// No file descriptors travel with this object, so no content flags are set.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Because Java serialization writes the whole object, a new field needs no change here. A
		// field of a non-Serializable type would make this call fail at run time.
		dest.writeSerializable(this);
	}

	public String type;
	public String message_id;
	public int user_id;
	public int message_num;
	private String url;
	public String action;
	private UserDetailP user_info;
	private List<MatchGameB.GamesBean> games;
	private int game_id;
	private String game_icon_small_url;
	private String game_name;
	public String content;
	public String image_url;
	public String client_url;
	public int room_id;
	public SimpleSeatAgoraInfoB room_seat;
	public String content_type;
	public int expire_time;
	public String rank_info;
	public String msg;
	private GiftNotifyB gift;
	private String key;
	private String replace_key;
	private int continue_start_num;
	private int continue_end_num;
	private PkActionInfoP pk_history;
	private String nickname;
	private String segment;
	private GiftNotifyB user_car_gift;
	private Blasting_gift boom_gift;
	private Red_packet red_packet;
	private String notify_type;

	private boolean is_send_recommend_game;

	/**
	 * Named after the field itself, not with an is or get prefix, so lookups by getter name won't
	 * find it under isIs_send_recommend_game.
	 */
	public boolean is_send_recommend_game() {
		return is_send_recommend_game;
	}

	public int getUser_id() {
		return user_id;
	}

	public String getUrl() {
		return url;
	}

	public String getAction() {
		return action;
	}

	public UserDetailP getUser_info() {
		return user_info;
	}

	public List<MatchGameB.GamesBean> getGames() {
		return games;
	}

	public int getGame_id() {
		return game_id;
	}

	public String getGame_icon_small_url() {
		return game_icon_small_url;
	}

	public String getGame_name() {
		return game_name;
	}

	public String getContent() {
		return content;
	}

	public GiftNotifyB getGift() {
		return gift;
	}

	public String getKey() {
		return key;
	}

	public String getReplace_key() {
		return replace_key;
	}

	public int getContinue_start_num() {
		return continue_start_num;
	}

	public int getContinue_end_num() {
		return continue_end_num;
	}

	public PkActionInfoP getPk_history() {
		return pk_history;
	}

	public String getNickname() {
		return nickname;
	}

	public String getSegment() {
		return segment;
	}

	public GiftNotifyB getUser_car_gift() {
		return user_car_gift;
	}

	public Blasting_gift getBoom_gift() {
		return boom_gift;
	}

	public Red_packet getRed_packet() {
		return red_packet;
	}

	public String getNotify_type() {
		return notify_type;
	}
}
