/*
 * Carries integer auth statuses for video and voice, matching state strings and a description, all
 * read-only. Each int status and its String state are separate fields, and neither is derived from
 * the other.
 */
package com.app.model.protocol;

public class TalentListP extends BaseProtocol {
	private int video_auth_status;
	private int voice_auth_status;
	private String videoState;
	private String voiceState;
	private String description;

	public int getVideo_auth_status() {
		return video_auth_status;
	}

	public int getVoice_auth_status() {
		return voice_auth_status;
	}

	public String getVideoState() {
		return videoState;
	}

	public String getVoiceState() {
		return voiceState;
	}

	public String getDescription() {
		return description;
	}
}
