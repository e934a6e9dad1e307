/*
 * Public-field holder of an id, an image URL and a second URL, with no accessors.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class PosterB implements Serializable {
	public String image_url;
	public String url;
	public int id;
}
