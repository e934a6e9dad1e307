/*
 * Serializable record of one picker image: its address, server id, pixel size and grid positions.
 */
package com.app.imagePicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {
	public String path;
	private int index;
	private int position;
	private String url;
	/**
	 * Server id of the photo; the album delete screen sends it to remove the photo.
	 */
	private int id;
	private int width;
	private int height;

	public ImageItem() {
	}

	/** An image given by one address (a network url or a local path). */
	public ImageItem(String path) {
		this.path = path;
		// Both path and url start as the same address; setUrl can change url later without
		// touching path.
		this.url = path;
	}

	public ImageItem(String path, int id) {
		this(path);
		this.id = id;
	}

	public String getPath() {
		return path;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getId() {
		return id;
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
