/*
 * Carries an id and a list of RoomsTypeB room tags, both readable through getters only.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.RoomsTypeB;
import java.util.List;

public class RoomsTypeP extends BaseProtocol {
	private int id;
	private List<RoomsTypeB> room_tags;

	public int getId() {
		return id;
	}

	public List<RoomsTypeB> getRoom_tags() {
		return room_tags;
	}
}
