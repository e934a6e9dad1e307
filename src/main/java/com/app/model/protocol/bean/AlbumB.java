/*
 * Holds one album image's URL and id, read through getters only.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class AlbumB implements Serializable {
	private String image_url;
	private int id;

	public String getImage_url() {
		return image_url;
	}

	public int getId() {
		return id;
	}
}
