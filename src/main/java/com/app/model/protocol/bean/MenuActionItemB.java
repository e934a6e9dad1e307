/*
 * One menu entry: public type, action and menuType fields that callers write directly, and a URL,
 * title, icon and show flag that are read-only here.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class MenuActionItemB implements Serializable {
	public String type;
	public String action;
	public int menuType;
	private String url;
	private String title;
	private String icon;
	private boolean show;

	public String getUrl() {
		return url;
	}

	public String getTitle() {
		return title;
	}

	public String getIcon() {
		return icon;
	}

	public boolean isShow() {
		return show;
	}
}
