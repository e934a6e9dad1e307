/*
 * Response from JokeService holding a list of feed comments, used both for listing comments and
 * for the result of adding one; the list may be null.
 */
package com.app.jokes.protocol;

import com.app.jokes.protocol.model.FeedCommentB;
import com.app.model.protocol.BaseProtocol;
import java.util.List;

public class FeedCommentP extends BaseProtocol {
	private List<FeedCommentB> feed_comments;

	public List<FeedCommentB> getFeed_comments() {
		return feed_comments;
	}
}
