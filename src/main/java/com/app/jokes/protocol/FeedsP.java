/*
 * Paged feed response from JokeService. It is also used for a single feed's details, where that
 * feed is the first list item, and its three counters have getters only.
 */
package com.app.jokes.protocol;

import com.app.jokes.protocol.model.FeedsB;
import com.app.model.protocol.BaseListProtocol;
import java.util.List;

public class FeedsP extends BaseListProtocol {
	private List<FeedsB> feeds;
	private int feed_num;
	private int browse_num;
	private int increased_feed_num;

	public List<FeedsB> getFeeds() {
		return feeds;
	}

	public int getFeed_num() {
		return feed_num;
	}

	public int getBrowse_num() {
		return browse_num;
	}

	public int getIncreased_feed_num() {
		return increased_feed_num;
	}
}
