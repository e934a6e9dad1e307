/*
 * Response carrying a list of emoticon image entries and the common error fields.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.EmojiB;
import java.util.List;

public class EmojiP extends BaseProtocol {
	private List<EmojiB> emoticon_images;

	public List<EmojiB> getEmoticon_images() {
		return emoticon_images;
	}
}
