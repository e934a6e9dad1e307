/*
 * Response describing one live room: ids, channel and signalling values, seats, managers, menu
 * config, tags, theme and background images, online states, PK data and the user's relation to the
 * room. Most fields are read-only. Six setters let callers replace the name, the seats, the theme
 * image, the two background images and the PK history on an object that is already parsed.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.GiftNotifyB;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.model.protocol.bean.MenuActionItemB;
import com.app.model.protocol.bean.RManagerB;
import com.app.model.protocol.bean.UserSimpleB;
import java.util.List;

public class LiveRoomInfoP extends BaseProtocol {
	private int id;
	private int theme_type;
	private int audio_id;
	private String channel_name;
	private int type;
	private String app_id;
	private String signaling_key;
	/**
	 * The only public field, so it is read directly rather than through a getter.
	 */
	public List<String> system_tips;
	private String nickname;
	private UserSimpleB other_user;
	private int user_id;
	private int other_user_id;
	private String seat_background_image_small_url;
	private int room_theme_id;
	private String theme_image_url;
	/**
	 * Kept as the int that was sent; its getter does not turn it into a boolean.
	 */
	private int hide_room_seat;
	private String avatar_small_url;
	private String channel_key;
	private List<LiveSeatB> room_seats;
	private List<RManagerB> managers;
	private int user_role;
	private boolean chat;
	/**
	 * getRoom_tag_ids returns this array itself, not a copy, so writing into the result changes
	 * this object.
	 */
	private int[] room_tag_ids;
	private List<MenuActionItemB> menu_config;
	private String name;
	private int user_num;
	private boolean lock;
	/**
	 * Read in two ways: getOnline_status returns the raw int, and isOnline_status compares it with
	 * 1.
	 */
	private int online_status;
	/**
	 * Unlike online_status, this has no boolean form; callers get only the raw int.
	 */
	private int other_user_online_status;
	private String ornament_dynamic_image_url;
	private boolean user_chat;
	private String title_background_image_url;
	private String avatar_background_image_url;
	private PkActionInfoP pk_history;
	private GiftNotifyB user_car_gift;
	private int service_time;
	private boolean show_launch_expression;
	private String topic;
	/**
	 * Its getter is isIs_follow because the field name already starts with is.
	 */
	private boolean is_follow;

	public int getId() {
		return id;
	}

	public int getTheme_type() {
		return theme_type;
	}

	public int getAudio_id() {
		return audio_id;
	}

	public String getChannel_name() {
		return channel_name;
	}

	public int getType() {
		return type;
	}

	public String getApp_id() {
		return app_id;
	}

	public String getSignaling_key() {
		return signaling_key;
	}

	public String getNickname() {
		return nickname;
	}

	public UserSimpleB getOther_user() {
		return other_user;
	}

	public int getUser_id() {
		return user_id;
	}

	public int getOther_user_id() {
		return other_user_id;
	}

	public String getSeat_background_image_small_url() {
		return seat_background_image_small_url;
	}

	public int getRoom_theme_id() {
		return room_theme_id;
	}

	public String getTheme_image_url() {
		return theme_image_url;
	}

	public void setTheme_image_url(String theme_image_url) {
		this.theme_image_url = theme_image_url;
	}

	public int getHide_room_seat() {
		return hide_room_seat;
	}

	public String getAvatar_small_url() {
		return avatar_small_url;
	}

	public String getChannel_key() {
		return channel_key;
	}

	public List<LiveSeatB> getRoom_seats() {
		return room_seats;
	}

	/**
	 * Replaces the list reference only; the previous list is neither copied nor cleared.
	 */
	public void setRoom_seats(List<LiveSeatB> room_seats) {
		this.room_seats = room_seats;
	}

	public List<RManagerB> getManagers() {
		return managers;
	}

	public int getUser_role() {
		return user_role;
	}

	public boolean isChat() {
		return chat;
	}

	public int[] getRoom_tag_ids() {
		return room_tag_ids;
	}

	public List<MenuActionItemB> getMenu_config() {
		return menu_config;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getUser_num() {
		return user_num;
	}

	public boolean isLock() {
		return lock;
	}

	public int getOnline_status() {
		return online_status;
	}

	/**
	 * Only the value 1 counts as online; 0, 2 or any other number gives false.
	 */
	public boolean isOnline_status() {
		return online_status == 1;
	}

	public int getOther_user_online_status() {
		return other_user_online_status;
	}

	public String getOrnament_dynamic_image_url() {
		return ornament_dynamic_image_url;
	}

	public boolean isUser_chat() {
		return user_chat;
	}

	public void setTitle_background_image_url(String title_background_image_url) {
		this.title_background_image_url = title_background_image_url;
	}

	public String getAvatar_background_image_url() {
		return avatar_background_image_url;
	}

	public void setAvatar_background_image_url(String avatar_background_image_url) {
		this.avatar_background_image_url = avatar_background_image_url;
	}

	/**
	 * The PK history can be replaced after parsing, like the name, the seats and the images.
	 */
	public void setPk_history(PkActionInfoP pk_history) {
		this.pk_history = pk_history;
	}

	public GiftNotifyB getUser_car_gift() {
		return user_car_gift;
	}

	public int getService_time() {
		return service_time;
	}

	public boolean isShow_launch_expression() {
		return show_launch_expression;
	}

	public String getTopic() {
		return topic;
	}

	public boolean isIs_follow() {
		return is_follow;
	}
}
