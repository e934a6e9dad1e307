/*
 * Describes one banner: a url, small and full image URLs, and an id, each read-only through
 * getters.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class BannerB implements Serializable {
	private String url;
	private String image_small_url;
	private int id;
	private String image_url;

	public String getUrl() {
		return url;
	}

	public String getImage_small_url() {
		return image_small_url;
	}

	public int getId() {
		return id;
	}

	public String getImage_url() {
		return image_url;
	}
}
