/*
 * Read-only description of one emoji: id, code, name, a static and a dynamic image URL, and an int
 * duration. There are no setters, so nothing in this class fills the fields.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class EmojiB implements Serializable {
	private String code;
	private String dynamic_image_url;
	private String name;
	private String image_url;
	private int duration;
	private int id;

	public String getCode() {
		return code;
	}

	public String getDynamic_image_url() {
		return dynamic_image_url;
	}

	public String getName() {
		return name;
	}

	public String getImage_url() {
		return image_url;
	}

	public int getDuration() {
		return duration;
	}

	public int getId() {
		return id;
	}
}
