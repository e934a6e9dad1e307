/*
 * Read-only media record with a video part (fragment and cover images, width, height, URL) and a
 * voice part (URL, image URL list, tab, file duration). Every member is a getter, and the image
 * list is returned as the stored reference, so edits made through it change this object.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;
import java.util.List;

public class TalentAuthHistoryB implements Serializable {
	private String video_fragment_image;
	private String video_cover_image;
	private int video_width;
	private int video_height;
	private String video_url;
	private String voice_url;
	private List<String> voice_image_urls;
	private String voice_tab;
	/**
	 * Int duration whose unit this class does not define.
	 */
	private int voice_file_duration;

	public String getVideo_fragment_image() {
		return video_fragment_image;
	}

	public String getVideo_cover_image() {
		return video_cover_image;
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

	public String getVoice_url() {
		return voice_url;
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
}
