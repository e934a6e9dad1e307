/*
 * Read-only greeting summary: title, description, unread count and the time of the last message.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class GreetInfoB implements Serializable {
	private String title;
	private String description;
	private int unread_greet_num;
	/**
	 * An int, so an epoch time stored here must be in seconds; milliseconds since the epoch exceed
	 * the int range.
	 */
	private int last_message_time;

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public int getUnread_greet_num() {
		return unread_greet_num;
	}

	public int getLast_message_time() {
		return last_message_time;
	}
}
