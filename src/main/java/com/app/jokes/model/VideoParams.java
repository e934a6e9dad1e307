/*
 * Serializable holder of a video URL and its pixel width and height; setVideoUrl and setUrl both
 * write the same url field.
 */
package com.app.jokes.model;

import java.io.Serializable;

public class VideoParams implements Serializable {
	private String url;
	private int width;
	private int height;

	public void setVideoUrl(String videoUrl) {
		this.url = videoUrl;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}
}
