/*
 * Wraps a list of LiveUserB users on top of BaseListProtocol; the setter replaces the whole list
 * reference.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.LiveUserB;
import java.util.List;

public class LiveUserP extends BaseListProtocol {
	private List<LiveUserB> users;

	public List<LiveUserB> getUsers() {
		return users;
	}

	public void setUsers(List<LiveUserB> users) {
		this.users = users;
	}
}
