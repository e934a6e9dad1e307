/*
 * Holds one seat's state in a live room, mostly as public fields that callers read and write
 * directly.
 */
package com.app.model.protocol;

import java.util.List;

public class LiveSeatP extends BaseProtocol {
	public int user_id;
	public int id;
	public String avatar_small_url;
	public boolean microphone;
	public String nickname;
	public int rank;
	public int room_id;
	public int status;
	public String medal_image_url;
	public String ornament_dynamic_image_url;
	public boolean isByHost;
	public boolean can_play_music;
	public String avatar_100x100_url;
	public List<String> medal_image_urls;
	/**
	 * Unlike the other fields, service_time is private with a getter and no setter, so nothing in
	 * this class changes it.
	 */
	private int service_time;

	public int getService_time() {
		return service_time;
	}
}
