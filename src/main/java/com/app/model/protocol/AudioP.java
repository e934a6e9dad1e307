/*
 * Paged response holding audio chapter entries plus the inherited paging fields.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.AudioB;
import java.util.List;

public class AudioP extends BaseListProtocol {
	private List<AudioB> audio_chapters;

	public List<AudioB> getAudio_chapters() {
		return audio_chapters;
	}
}
