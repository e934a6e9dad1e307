/*
 * Holds call settings for video and voice: a description, durations, gift lists, accept flags and
 * start and over times. Most String fields have both a getter and a setter, so callers can change
 * them after the object is filled. The gift id strings have setters but no getters, while the gift
 * lists and call_duration have getters but no setters.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.GiftB;
import java.util.List;

public class TalentSettingP extends BaseProtocol {
	private String description;
	/**
	 * video_duration and voice_duration are Strings, while call_duration is a List<Integer>;
	 * nothing in this class converts between them.
	 */
	private String video_duration;
	private List<Integer> call_duration;
	private String voice_duration;
	private List<GiftB> video_gifts;
	private List<GiftB> voice_gifts;
	/**
	 * These id strings can be set but not read back here, and nothing in this class links them to
	 * the video_gifts or voice_gifts lists.
	 */
	private String video_gift_ids;
	private String voice_gift_ids;
	/**
	 * The is_accept_* flags are Strings, not booleans, so callers compare their text rather than
	 * testing them directly.
	 */
	private String is_accept_stranger;
	private String is_accept_video;
	private String is_accept_voice;
	/**
	 * Start and over times are plain Strings with no parsing or ordering check, so a start later
	 * than its over time is kept as given.
	 */
	private String video_start_time;
	private String video_over_time;
	private String voice_start_time;
	private String voice_over_time;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getVideo_duration() {
		return video_duration;
	}

	public void setVideo_duration(String video_duration) {
		this.video_duration = video_duration;
	}

	public List<Integer> getCall_duration() {
		return call_duration;
	}

	public String getVoice_duration() {
		return voice_duration;
	}

	public void setVoice_duration(String voice_duration) {
		this.voice_duration = voice_duration;
	}

	public List<GiftB> getVideo_gifts() {
		return video_gifts;
	}

	public List<GiftB> getVoice_gifts() {
		return voice_gifts;
	}

	public void setVideo_gift_ids(String video_gift_ids) {
		this.video_gift_ids = video_gift_ids;
	}

	public void setVoice_gift_ids(String voice_gift_ids) {
		this.voice_gift_ids = voice_gift_ids;
	}

	public String getIs_accept_stranger() {
		return is_accept_stranger;
	}

	public void setIs_accept_stranger(String is_accept_stranger) {
		this.is_accept_stranger = is_accept_stranger;
	}

	public String getIs_accept_video() {
		return is_accept_video;
	}

	public void setIs_accept_video(String is_accept_video) {
		this.is_accept_video = is_accept_video;
	}

	public String getIs_accept_voice() {
		return is_accept_voice;
	}

	public void setIs_accept_voice(String is_accept_voice) {
		this.is_accept_voice = is_accept_voice;
	}

	public String getVideo_start_time() {
		return video_start_time;
	}

	public void setVideo_start_time(String video_start_time) {
		this.video_start_time = video_start_time;
	}

	public String getVideo_over_time() {
		return video_over_time;
	}

	public void setVideo_over_time(String video_over_time) {
		this.video_over_time = video_over_time;
	}

	public String getVoice_start_time() {
		return voice_start_time;
	}

	public void setVoice_start_time(String voice_start_time) {
		this.voice_start_time = voice_start_time;
	}

	public String getVoice_over_time() {
		return voice_over_time;
	}

	public void setVoice_over_time(String voice_over_time) {
		this.voice_over_time = voice_over_time;
	}
}
