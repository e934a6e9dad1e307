/*
 * Describes one game with an id, name, description and small and regular icon URLs, with no logic.
 * MatchGameB.GamesBean carries the same fields except desc.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class GamesB implements Serializable {
	private String name;
	private int id;
	private String icon_small_url;
	private String desc;
	private String icon_url;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getIcon_small_url() {
		return icon_small_url;
	}

	public void setIcon_small_url(String icon_small_url) {
		this.icon_small_url = icon_small_url;
	}

	public String getDesc() {
		return desc;
	}

	public void setIcon_url(String icon_url) {
		this.icon_url = icon_url;
	}
}
