/*
 * Read-only details of a feed's video: file URL, preview-image URL and pixel size; FeedsB holds
 * one as its video field.
 */
package com.app.jokes.protocol.model;

import java.io.Serializable;

public class FeedVideoB implements Serializable {
	private String video_file_url;
	private String video_image_file_url;
	private int width;
	private int height;

	public String getVideo_file_url() {
		return video_file_url;
	}

	public String getVideo_image_file_url() {
		return video_image_file_url;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
