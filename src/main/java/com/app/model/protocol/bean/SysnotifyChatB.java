/*
 * System notification with a creation time, title, content, content type, system avatar, image and
 * link. content_type is a plain string that can be compared with ContentType.getValue(), and it is
 * the only field with a setter.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class SysnotifyChatB implements Serializable {
	/**
	 * Int timestamp; its unit is not set by this class.
	 */
	private int created_at;
	private String title;
	private String content;
	private String content_type;
	private String system_avatar_url;
	private String image_url;
	private String url;

	/**
	 * Two content kinds, each carrying a lowercase string; for example, TYPE_TXT_NEWS gives
	 * "type_txt_news".
	 */
	public enum ContentType {
		TYPE_TXT_PLAIN("type_txt_plain"),
		TYPE_TXT_NEWS("type_txt_news");

		private final String value;

		ContentType(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}

	public int getCreated_at() {
		return created_at;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getContent_type() {
		return content_type;
	}

	public void setContent_type(String content_type) {
		this.content_type = content_type;
	}

	public String getSystem_avatar_url() {
		return system_avatar_url;
	}

	public String getImage_url() {
		return image_url;
	}

	public String getUrl() {
		return url;
	}
}
