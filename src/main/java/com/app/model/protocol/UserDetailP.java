/*
 * Holds a user's full profile in one object: identity, avatars, location, level and experience,
 * social counts, albums, feeds, ornaments, medals, room ids, match preferences and privacy
 * settings. Most fields are private with getters, some also have setters for callers to update
 * them, and app_id and signaling_key are public. Several is-methods turn integer codes into
 * booleans by comparing them with fixed values, while each raw int stays available through its
 * getter. speaker and seatId have setters only, so they can be stored but not read back through
 * this class.
 */
package com.app.model.protocol;

import com.app.jokes.protocol.model.FeedsB;
import com.app.model.protocol.bean.AlbumB;
import com.app.model.protocol.bean.MedalB;
import com.app.model.protocol.bean.OrnamentInfoB;
import java.util.List;

public class UserDetailP extends BaseProtocol {
	/**
	 * These two fields are public and also have getters, so they can be read either way and
	 * written directly.
	 */
	public String app_id;
	public String signaling_key;
	/**
	 * Read raw through getTalent_status or as a boolean through isHasTalent.
	 */
	private int talent_status;
	private int id;
	private String avatar_small_url;
	private int uid;
	private String city_name;
	private String nickname;
	private int sex;
	private int age;
	private String segment;
	private String avatar_url;
	private String avatar_file;
	private String friend_note;
	private int height;
	private String segment_text;
	private String segment_image_big_url;
	private String segment_image_small_url;
	private String monologue;
	private int followed_num;
	private String union_name;
	private String broadcaster_image_url;
	/**
	 * medal_image_urls is a list, while medal_image_url holds a single URL; they are separate
	 * fields, and neither is filled from the other.
	 */
	private List<String> medal_image_urls;
	/**
	 * Both values are stored as given, and no method here computes progress from them; a caller
	 * computing experience / next_level_experience must handle a next_level_experience of 0.
	 */
	private int next_level_experience;
	private int experience;
	private String background_image_url;
	private boolean is_friend;
	private List<AlbumB> albums;
	private List<FeedsB> feeds;
	private int feed_num;
	private boolean is_follow;
	private boolean is_blacked;
	private List<OrnamentInfoB> user_ornaments;
	private List<MedalB> user_medals;
	private String ornament_dynamic_image_url;
	private String voice_file_url;
	private int friend_num;
	private int follow_num;
	/**
	 * room_id and current_room_id are separate values, each with its own setter, and nothing here
	 * keeps them in step.
	 */
	private int room_id;
	private int current_room_id;
	private int hide_device_model;
	private int is_accept_friend_voice;
	private int is_accept_friend_video;
	private int is_accept_greet;
	/**
	 * The min and max ages are stored separately with no check between them; setting min 30 and
	 * max 20 keeps both as given.
	 */
	private int cp_match_min_age;
	private int cp_match_max_age;
	private int cp_match_distance;
	private int is_auto_enlarge_distance;
	private int cp_match_sex;
	/**
	 * Has a getter but no setter, so nothing in this class sets it.
	 */
	private boolean needRecommend;
	private String im_password;
	private int id_card_auth;
	private String mobile;
	private int voice_duration;
	private String birthday;
	private String province_name;
	private boolean current_room_lock;
	private int level;
	private String medal_image_url;
	private int diamond;
	/**
	 * speaker and seatId have setters but no getters, so values stored through setSpeaker and
	 * setSeatId cannot be read back through this class.
	 */
	private boolean speaker;
	private int seatId;
	private boolean is_greet_friend;
	private String device_model_text;
	private int friend_status;
	/**
	 * waitingVideo and waitingVoice can only be read here, because no setter exists for either.
	 */
	private boolean waitingVideo;
	private boolean waitingVoice;

	public String getApp_id() {
		return app_id;
	}

	public String getSignaling_key() {
		return signaling_key;
	}

	/**
	 * True when talent_status is positive: 1 or 3 gives true, while 0 or a negative value gives
	 * false.
	 */
	public boolean isHasTalent() {
		return talent_status > 0;
	}

	/**
	 * Checks id_card_auth for exactly 1; 0 and 2 both give false, so any value other than 1 makes
	 * this false.
	 */
	public boolean isCertificationId() {
		return id_card_auth == 1;
	}

	public int getTalent_status() {
		return talent_status;
	}

	public void setTalent_status(int talent_status) {
		this.talent_status = talent_status;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getAvatar_small_url() {
		return avatar_small_url;
	}

	public int getUid() {
		return uid;
	}

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public int getAge() {
		return age;
	}

	public String getSegment() {
		return segment;
	}

	public String getAvatar_url() {
		return avatar_url;
	}

	public void setAvatar_url(String avatar_url) {
		this.avatar_url = avatar_url;
	}

	public String getAvatar_file() {
		return avatar_file;
	}

	public void setAvatar_file(String avatar_file) {
		this.avatar_file = avatar_file;
	}

	public String getFriend_note() {
		return friend_note;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public String getSegment_text() {
		return segment_text;
	}

	public String getSegment_image_big_url() {
		return segment_image_big_url;
	}

	public String getSegment_image_small_url() {
		return segment_image_small_url;
	}

	public String getMonologue() {
		return monologue;
	}

	public void setMonologue(String monologue) {
		this.monologue = monologue;
	}

	public int getFollowed_num() {
		return followed_num;
	}

	public String getUnion_name() {
		return union_name;
	}

	public String getBroadcaster_image_url() {
		return broadcaster_image_url;
	}

	public List<String> getMedal_image_urls() {
		return medal_image_urls;
	}

	public int getNext_level_experience() {
		return next_level_experience;
	}

	public int getExperience() {
		return experience;
	}

	public String getBackground_image_url() {
		return background_image_url;
	}

	/**
	 * The field is named is_friend, so the boolean accessor doubles the prefix; isIs_follow and
	 * isIs_blacked follow the same pattern.
	 */
	public boolean isIs_friend() {
		return is_friend;
	}

	public List<AlbumB> getAlbums() {
		return albums;
	}

	public List<FeedsB> getFeeds() {
		return feeds;
	}

	public int getFeed_num() {
		return feed_num;
	}

	public boolean isIs_follow() {
		return is_follow;
	}

	public boolean isIs_blacked() {
		return is_blacked;
	}

	/**
	 * Tests voice_file_url for null before reading its length, so a missing URL returns false
	 * instead of throwing. A zero-length string also gives false, while any non-empty text, even a
	 * single space, gives true.
	 */
	public boolean isHaveVoiceUrl() {
		return voice_file_url != null && voice_file_url.length() > 0;
	}

	public List<OrnamentInfoB> getUser_ornaments() {
		return user_ornaments;
	}

	public List<MedalB> getUser_medals() {
		return user_medals;
	}

	public String getOrnament_dynamic_image_url() {
		return ornament_dynamic_image_url;
	}

	public String getVoice_file_url() {
		return voice_file_url;
	}

	public void setVoice_file_url(String voice_file_url) {
		this.voice_file_url = voice_file_url;
	}

	public int getFriend_num() {
		return friend_num;
	}

	public int getFollow_num() {
		return follow_num;
	}

	public void setFollow_num(int follow_num) {
		this.follow_num = follow_num;
	}

	public int getRoom_id() {
		return room_id;
	}

	public void setRoom_id(int room_id) {
		this.room_id = room_id;
	}

	public int getCurrent_room_id() {
		return current_room_id;
	}

	public void setCurrent_room_id(int current_room_id) {
		this.current_room_id = current_room_id;
	}

	public int getHide_device_model() {
		return hide_device_model;
	}

	public void setHide_device_model(int hide_device_model) {
		this.hide_device_model = hide_device_model;
	}

	public int getIs_accept_friend_voice() {
		return is_accept_friend_voice;
	}

	public void setIs_accept_friend_voice(int is_accept_friend_voice) {
		this.is_accept_friend_voice = is_accept_friend_voice;
	}

	public int getIs_accept_friend_video() {
		return is_accept_friend_video;
	}

	public void setIs_accept_friend_video(int is_accept_friend_video) {
		this.is_accept_friend_video = is_accept_friend_video;
	}

	/**
	 * Compares hide_device_model with 2 only; 0 and 1 both return false, and the raw value stays
	 * available through getHide_device_model.
	 */
	public boolean isHidePhone() {
		return hide_device_model == 2;
	}

	public int getIs_accept_greet() {
		return is_accept_greet;
	}

	/**
	 * is_accept_greet has two readers: getIs_accept_greet returns the raw int, while this one
	 * returns true only when it equals 2, so a value of 1 reads as false here.
	 */
	public boolean isIs_accept_greet() {
		return is_accept_greet == 2;
	}

	public void setIs_accept_greet(int is_accept_greet) {
		this.is_accept_greet = is_accept_greet;
	}

	public int getCp_match_min_age() {
		return cp_match_min_age;
	}

	public void setCp_match_min_age(int cp_match_min_age) {
		this.cp_match_min_age = cp_match_min_age;
	}

	public int getCp_match_max_age() {
		return cp_match_max_age;
	}

	public void setCp_match_max_age(int cp_match_max_age) {
		this.cp_match_max_age = cp_match_max_age;
	}

	public int getCp_match_distance() {
		return cp_match_distance;
	}

	public void setCp_match_distance(int cp_match_distance) {
		this.cp_match_distance = cp_match_distance;
	}

	public int getIs_auto_enlarge_distance() {
		return is_auto_enlarge_distance;
	}

	public void setIs_auto_enlarge_distance(int is_auto_enlarge_distance) {
		this.is_auto_enlarge_distance = is_auto_enlarge_distance;
	}

	public int getCp_match_sex() {
		return cp_match_sex;
	}

	public void setCp_match_sex(int cp_match_sex) {
		this.cp_match_sex = cp_match_sex;
	}

	public boolean isNeedRecommend() {
		return needRecommend;
	}

	public String getIm_password() {
		return im_password;
	}

	public int getId_card_auth() {
		return id_card_auth;
	}

	public String getMobile() {
		return mobile;
	}

	public int getVoice_duration() {
		return voice_duration;
	}

	public void setVoice_duration(int voice_duration) {
		this.voice_duration = voice_duration;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getProvince_name() {
		return province_name;
	}

	public void setProvince_name(String province_name) {
		this.province_name = province_name;
	}

	public boolean isCurrent_room_lock() {
		return current_room_lock;
	}

	public int getLevel() {
		return level;
	}

	public String getMedal_image_url() {
		return medal_image_url;
	}

	public int getDiamond() {
		return diamond;
	}

	public void setSpeaker(boolean speaker) {
		this.speaker = speaker;
	}

	public void setSeatId(int seatId) {
		this.seatId = seatId;
	}

	public boolean isIs_greet_friend() {
		return is_greet_friend;
	}

	public String getDevice_model_text() {
		return device_model_text;
	}

	public int getFriend_status() {
		return friend_status;
	}

	public boolean isWaitingVideo() {
		return waitingVideo;
	}

	public boolean isWaitingVoice() {
		return waitingVoice;
	}
}
