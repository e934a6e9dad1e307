/*
 * Item pairing an image with an audio clip: a local imagePath, server image and audio URLs, and an
 * audio_time value. image_url has only a getter, so only the code that fills the object from a
 * response sets it.
 */
package com.app.jokes.protocol.model;

import com.app.model.protocol.BaseProtocol;

public class CourseWaresB extends BaseProtocol {
	private String imagePath;
	private String audio_url;
	private String image_url;
	private int audio_time;

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getAudio_url() {
		return audio_url;
	}

	public void setAudio_url(String audio_url) {
		this.audio_url = audio_url;
	}

	public String getImage_url() {
		return image_url;
	}

	public int getAudio_time() {
		return audio_time;
	}

	public void setAudio_time(int audio_time) {
		this.audio_time = audio_time;
	}
}
