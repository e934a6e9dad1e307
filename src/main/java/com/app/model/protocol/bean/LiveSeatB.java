package com.app.model.protocol.bean;

import java.io.Serializable;
import java.util.List;

/**
 * State of one seat in a live room: who sits there, with user id, nickname, avatars, medals and
 * segment, plus seat status, the microphone flag, music permission flags and per-seat display data
 * such as a game result, random arrays, a gif URL and duration, and a chat message with its type.
 * Most fields are private with accessors, but ornament_dynamic_image_url, content_type and
 * onlineNum are public and are read or written directly. No method holds logic, so keeping fields
 * consistent with each other is left to callers.
 */
public class LiveSeatB implements Serializable {
	/**
	 * Public, so callers read and write it without an accessor.
	 */
	public String ornament_dynamic_image_url;
	private int user_id;
	private boolean select;
	/**
	 * Separate from user_id, so the gift receiver can differ from the seated user; this class
	 * never syncs the two.
	 */
	private int receive_gift_uid;
	/**
	 * musicPowerByHost, bySelf and byHost are independent booleans, false by default, and nothing
	 * here keeps them exclusive of one another.
	 */
	private boolean musicPowerByHost;
	private int id;
	/**
	 * An int message type paired with liveMsg; which values are valid is not checked here.
	 */
	private int msgType;
	private String nickname;
	private String liveMsg;
	private String segment_image_small_url;
	private String segment;
	/**
	 * A list of medal URLs held beside the single medal_image_url; either or both may be set.
	 */
	private List<String> medal_image_urls;
	private String medal_image_url;
	/**
	 * The getter returns and the setter stores the same array reference, so a caller that edits
	 * the returned array changes this seat's state.
	 */
	private int[] gameResult;
	private String avatar_small_url;
	/**
	 * Plain int status with no range check.
	 */
	private int status;
	private String avatar_100x100_url;
	private boolean microphone;
	private String code;
	private boolean bySelf;
	/**
	 * Stored by reference, like the arrays, so later edits to the caller's list show here.
	 */
	private List<Integer> colorRandomNumber;
	/**
	 * Same sharing as gameResult: no copy is made in either direction.
	 */
	private int[] randomArrays;
	private String gifPicUrl;
	/**
	 * A float, while the other durations in these beans are int or long; no unit is fixed here.
	 */
	private float gifDuration;
	/**
	 * content_type and onlineNum are public fields with no accessors.
	 */
	public String content_type;
	public int onlineNum;
	/**
	 * rank and room_id have setters only; nothing in this class reads them back.
	 */
	private int rank;
	private int room_id;
	private boolean byHost;
	/**
	 * An int cannot hold milliseconds since the epoch, so any epoch time stored here must be in a
	 * coarser unit such as seconds.
	 */
	private int lastUpdateSeatTime;
	/**
	 * Separate from musicPowerByHost; each flag is set on its own.
	 */
	private boolean can_play_music;
	private boolean user_chat;

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	public int getReceive_gift_uid() {
		return receive_gift_uid;
	}

	public void setReceive_gift_uid(int receive_gift_uid) {
		this.receive_gift_uid = receive_gift_uid;
	}

	public boolean isMusicPowerByHost() {
		return musicPowerByHost;
	}

	public void setMusicPowerByHost(boolean musicPowerByHost) {
		this.musicPowerByHost = musicPowerByHost;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getMsgType() {
		return msgType;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getLiveMsg() {
		return liveMsg;
	}

	public void setLiveMsg(String liveMsg) {
		this.liveMsg = liveMsg;
	}

	public String getSegment_image_small_url() {
		return segment_image_small_url;
	}

	public void setSegment_image_small_url(String segment_image_small_url) {
		this.segment_image_small_url = segment_image_small_url;
	}

	public String getSegment() {
		return segment;
	}

	public void setSegment(String segment) {
		this.segment = segment;
	}

	public List<String> getMedal_image_urls() {
		return medal_image_urls;
	}

	public void setMedal_image_urls(List<String> medal_image_urls) {
		this.medal_image_urls = medal_image_urls;
	}

	public String getMedal_image_url() {
		return medal_image_url;
	}

	public void setMedal_image_url(String medal_image_url) {
		this.medal_image_url = medal_image_url;
	}

	public int[] getGameResult() {
		return gameResult;
	}

	public void setGameResult(int[] gameResult) {
		this.gameResult = gameResult;
	}

	public String getAvatar_small_url() {
		return avatar_small_url;
	}

	public void setAvatar_small_url(String avatar_small_url) {
		this.avatar_small_url = avatar_small_url;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getAvatar_100x100_url() {
		return avatar_100x100_url;
	}

	public void setAvatar_100x100_url(String avatar_100x100_url) {
		this.avatar_100x100_url = avatar_100x100_url;
	}

	public boolean isMicrophone() {
		return microphone;
	}

	public void setMicrophone(boolean microphone) {
		this.microphone = microphone;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public boolean isBySelf() {
		return bySelf;
	}

	public void setBySelf(boolean bySelf) {
		this.bySelf = bySelf;
	}

	public List<Integer> getColorRandomNumber() {
		return colorRandomNumber;
	}

	public void setColorRandomNumber(List<Integer> colorRandomNumber) {
		this.colorRandomNumber = colorRandomNumber;
	}

	public int[] getRandomArrays() {
		return randomArrays;
	}

	public void setRandomArrays(int[] randomArrays) {
		this.randomArrays = randomArrays;
	}

	public String getGifPicUrl() {
		return gifPicUrl;
	}

	public void setGifPicUrl(String gifPicUrl) {
		this.gifPicUrl = gifPicUrl;
	}

	public float getGifDuration() {
		return gifDuration;
	}

	public void setGifDuration(float gifDuration) {
		this.gifDuration = gifDuration;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public void setRoom_id(int room_id) {
		this.room_id = room_id;
	}

	public boolean isByHost() {
		return byHost;
	}

	public void setByHost(boolean byHost) {
		this.byHost = byHost;
	}

	public int getLastUpdateSeatTime() {
		return lastUpdateSeatTime;
	}

	public void setLastUpdateSeatTime(int lastUpdateSeatTime) {
		this.lastUpdateSeatTime = lastUpdateSeatTime;
	}

	public boolean isCan_play_music() {
		return can_play_music;
	}

	public void setCan_play_music(boolean can_play_music) {
		this.can_play_music = can_play_music;
	}

	public void setUser_chat(boolean user_chat) {
		this.user_chat = user_chat;
	}
}
