/*
 * Read-only record of one topic: its id, name, image URL, and feed and browse counts. The fields
 * are private and there are no setters, so other code can only read these values.
 */
package com.app.jokes.protocol.model;

import java.io.Serializable;

public class TopicInfoB implements Serializable {
	private String image_url;
	private String name;
	private int feed_num;
	private int browse_num;
	private int id;

	public String getImage_url() {
		return image_url;
	}

	public String getName() {
		return name;
	}

	public int getFeed_num() {
		return feed_num;
	}

	public int getBrowse_num() {
		return browse_num;
	}

	public int getId() {
		return id;
	}
}
