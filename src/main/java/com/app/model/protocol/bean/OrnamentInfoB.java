/*
 * Read-only ornament with id, name and image URL; DetailsMoreListInfo's ornament list holds these.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class OrnamentInfoB implements Serializable {
	private int id;
	private String image_url;
	private String name;

	public int getId() {
		return id;
	}

	public String getImage_url() {
		return image_url;
	}

	public String getName() {
		return name;
	}
}
