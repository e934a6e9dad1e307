/*
 * Paged topic response holding a topic list plus a top-level id and name. TopicPresenter passes
 * searches and jump views the whole object, and browsing only the list.
 */
package com.app.jokes.protocol;

import com.app.jokes.protocol.model.TopicInfoB;
import com.app.model.protocol.BaseListProtocol;
import java.util.List;

public class TopicInfoP extends BaseListProtocol {
	private List<TopicInfoB> feed_topics;
	private String id;
	private String name;

	public List<TopicInfoB> getFeed_topics() {
		return feed_topics;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
