/*
 * Serializable holder of one role-state number; the constants 0 to 6 name the values it takes,
 * such as music power on or off, leaving the room or seat, and mic mute or open.
 */
package com.app.form;

import java.io.Serializable;

public class UserRoleForm implements Serializable {
	private int rolestate;

	public static final int STATE_CLOSE_MUSIC_POWER = 0;
	public static final int STATE_OPEN_MUSIC_POWER = 1;
	public static final int STATE_LEAVE_ROOM = 2;
	public static final int STATE_LEAVE_SEAT = 3;
	public static final int STATE_MUTE_MIC = 4;
	public static final int STATE_OPEN_MIC = 5;
	public static final int STATE_SEAT_CLOSE = 6;

	public int getRolestate() {
		return rolestate;
	}

	public void setRolestate(int rolestate) {
		this.rolestate = rolestate;
	}
}
