/*
 * Serializable album folder: its name, its images and a cover image.
 */
package com.app.imagePicker.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ImageFolder implements Serializable {
	public String name;
	public ArrayList<ImageItem> images;
	public ImageItem cover;
}
