/*
 * Holds a list of ThemeB room themes on top of BaseListProtocol, read-only here.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.ThemeB;
import java.util.List;

public class ThemeP extends BaseListProtocol {
	private List<ThemeB> room_themes;

	public List<ThemeB> getRoom_themes() {
		return room_themes;
	}
}
