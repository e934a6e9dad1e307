/*
 * Carries an id and a channel_name, both read through getters with no setters.
 */
package com.app.model.protocol;

public class LiveSimpleP extends BaseProtocol {
	private int id;
	private String channel_name;

	public int getId() {
		return id;
	}

	public String getChannel_name() {
		return channel_name;
	}
}
