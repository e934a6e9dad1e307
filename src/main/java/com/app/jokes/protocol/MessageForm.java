/*
 * Serializable bag of values passed to screens and in events: a feed id, a topic id and name, a
 * user id, share details and a message string. Each caller sets only the fields it needs, and the
 * others keep their defaults of null, 0 or false.
 */
package com.app.jokes.protocol;

import com.app.model.protocol.bean.ShareDetailsP;
import java.io.Serializable;

public class MessageForm implements Serializable {
	private int user_id;
	private ShareDetailsP shareDetailsP;
	private String feedId;
	private String topicId;
	private String topicName;
	private boolean top;
	/**
	 * PublishPresenter sets this to "event_refresh" after a successful publish, and that string is
	 * what the event carries.
	 */
	private String message;

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public ShareDetailsP getShareDetailsP() {
		return shareDetailsP;
	}

	public void setShareDetailsP(ShareDetailsP shareDetailsP) {
		this.shareDetailsP = shareDetailsP;
	}

	public String getFeedId() {
		return feedId;
	}

	public void setFeedId(String feedId) {
		this.feedId = feedId;
	}

	public String getTopicId() {
		return topicId;
	}

	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}

	public String getTopicName() {
		return topicName;
	}

	public void setTopicName(String topicName) {
		this.topicName = topicName;
	}

	public boolean isTop() {
		return top;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
