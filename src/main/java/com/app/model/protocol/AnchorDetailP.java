/*
 * Response describing one user's profile media: a video with its size and preview image, a voice
 * clip with images and a tab, auth statuses, acceptance settings, and gift lists and durations for
 * voice and video. mediaState is the only field with a setter; isVideo returns it. Every other
 * field is read-only after parsing.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.GiftB;
import java.util.List;

public class AnchorDetailP extends BaseProtocol {
	/**
	 * Stored by setMediaState and returned unchanged by isVideo; no field named video stands
	 * behind that getter.
	 */
	private boolean mediaState;
	private int video_width;
	private int video_height;
	private String video_url;
	private String video_fragment_image;
	private List<String> voice_image_urls;
	private String voice_tab;
	/**
	 * An int, unlike voice_duration, which is a String. The two are separate values.
	 */
	private int voice_file_duration;
	private String voice_url;
	private UserDetailP user_info;
	private String description;
	private int video_auth_status;
	private int voice_auth_status;
	private int voice_satisfied_num;
	private int video_satisfied_num;
	/**
	 * These acceptance fields stay ints as sent, and their getters return the raw number, not a
	 * boolean.
	 */
	private int is_accept_stranger;
	private int is_accept_voice;
	private int is_accept_video;
	private List<GiftB> voice_gifts;
	private String voice_duration;
	private List<GiftB> video_gifts;
	private String video_duration;

	public void setMediaState(boolean mediaState) {
		this.mediaState = mediaState;
	}

	public int getVideo_width() {
		return video_width;
	}

	public int getVideo_height() {
		return video_height;
	}

	public String getVideo_url() {
		return video_url;
	}

	public String getVideo_fragment_image() {
		return video_fragment_image;
	}

	public List<String> getVoice_image_urls() {
		return voice_image_urls;
	}

	public String getVoice_tab() {
		return voice_tab;
	}

	public int getVoice_file_duration() {
		return voice_file_duration;
	}

	public String getVoice_url() {
		return voice_url;
	}

	public UserDetailP getUser_info() {
		return user_info;
	}

	public String getDescription() {
		return description;
	}

	public int getVideo_auth_status() {
		return video_auth_status;
	}

	public int getVoice_auth_status() {
		return voice_auth_status;
	}

	public boolean isVideo() {
		return mediaState;
	}

	public int getVoice_satisfied_num() {
		return voice_satisfied_num;
	}

	public int getVideo_satisfied_num() {
		return video_satisfied_num;
	}

	public int getIs_accept_stranger() {
		return is_accept_stranger;
	}

	public int getIs_accept_voice() {
		return is_accept_voice;
	}

	public int getIs_accept_video() {
		return is_accept_video;
	}

	public List<GiftB> getVoice_gifts() {
		return voice_gifts;
	}

	public String getVoice_duration() {
		return voice_duration;
	}

	public List<GiftB> getVideo_gifts() {
		return video_gifts;
	}

	public String getVideo_duration() {
		return video_duration;
	}
}
