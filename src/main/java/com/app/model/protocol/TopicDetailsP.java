/*
 * Carries a topic string and its topic_content text, exposed through getters only.
 */
package com.app.model.protocol;

public class TopicDetailsP extends BaseProtocol {
	private String topic;
	private String topic_content;

	public String getTopic() {
		return topic;
	}

	public String getTopic_content() {
		return topic_content;
	}
}
