/*
 * One page of feed messages; FeedsMessagePresenter treats a null or empty list after page 1 as the
 * end.
 */
package com.app.jokes.protocol;

import com.app.jokes.protocol.model.FeedsMessageB;
import com.app.model.protocol.BaseProtocol;
import java.util.List;

public class FeedsMessageP extends BaseProtocol {
	private List<FeedsMessageB> feed_messages;

	public List<FeedsMessageB> getFeed_messages() {
		return feed_messages;
	}
}
