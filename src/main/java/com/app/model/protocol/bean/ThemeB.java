/*
 * Theme entry with an id, a name, and icon and theme image URLs. The seletor flag is the only
 * settable field and reads false until set.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class ThemeB implements Serializable {
	private boolean seletor;
	private String theme_image_url;
	private String icon_url;
	private String name;
	private int id;

	public boolean isSeletor() {
		return seletor;
	}

	public void setSeletor(boolean seletor) {
		this.seletor = seletor;
	}

	public String getTheme_image_url() {
		return theme_image_url;
	}

	public String getIcon_url() {
		return icon_url;
	}

	public String getName() {
		return name;
	}

	public int getId() {
		return id;
	}
}
