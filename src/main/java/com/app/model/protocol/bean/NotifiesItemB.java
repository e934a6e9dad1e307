/*
 * Holds one notification entry: a message type string, title, icon URL and a target user id kept
 * as a string. Each field has a getter and setter with no checks, and values, including null, are
 * stored as given.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class NotifiesItemB implements Serializable {
	private String messageType;
	private String title;
	private String icon_url;
	private String toUserId;

	public String getMessageType() {
		return messageType;
	}

	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIcon_url() {
		return icon_url;
	}

	public void setIcon_url(String icon_url) {
		this.icon_url = icon_url;
	}

	public String getToUserId() {
		return toUserId;
	}

	public void setToUserId(String toUserId) {
		this.toUserId = toUserId;
	}
}
