/*
 * Read-only medal description: name, segment text, remark, big image URL and expire_day as an int
 * count. No setters exist, so nothing in this class fills the values.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class MedalB implements Serializable {
	private String name;
	private String segment_text;
	private String remark;
	private String big_image_url;
	private int expire_day;

	public String getName() {
		return name;
	}

	public String getSegment_text() {
		return segment_text;
	}

	public String getRemark() {
		return remark;
	}

	public String getBig_image_url() {
		return big_image_url;
	}

	public int getExpire_day() {
		return expire_day;
	}
}
