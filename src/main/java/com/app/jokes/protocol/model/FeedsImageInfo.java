/*
 * Holds one feed image: its normal and big URLs, its height and width, and whether the item is a
 * video.
 */
package com.app.jokes.protocol.model;

import java.io.Serializable;

public class FeedsImageInfo implements Serializable {
	public String image_url;
	public int height;
	public int width;
	public String image_big_url;
	public boolean isVideo;

	public String getImage_url() {
		return image_url;
	}
}
