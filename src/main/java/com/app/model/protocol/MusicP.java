/*
 * Holds a list of Music entries on top of BaseListProtocol, read through its getter.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.Music;
import java.util.List;

public class MusicP extends BaseListProtocol {
	private List<Music> musics;

	public List<Music> getMusics() {
		return musics;
	}
}
