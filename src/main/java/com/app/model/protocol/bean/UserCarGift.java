/*
 * Read-only item with an int status, an image URL and a name; there are no setters, so fields
 * default to 0 or null.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class UserCarGift implements Serializable {
	private int status;
	private String image_url;
	private String name;

	public int getStatus() {
		return status;
	}

	public String getImage_url() {
		return image_url;
	}

	public String getName() {
		return name;
	}
}
