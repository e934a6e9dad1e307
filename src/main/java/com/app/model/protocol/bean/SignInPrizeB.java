/*
 * Read-only prize description: a small image URL, a type, a name and a describe text. All four are
 * strings with getters only.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class SignInPrizeB implements Serializable {
	private String image_small_url;
	private String type;
	private String name;
	private String describe;

	public String getImage_small_url() {
		return image_small_url;
	}

	public String getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public String getDescribe() {
		return describe;
	}
}
