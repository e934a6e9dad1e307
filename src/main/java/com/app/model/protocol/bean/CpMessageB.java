/*
 * Read-only pair of a room id and a notice flag; no method here sets either field.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class CpMessageB implements Serializable {
	private int room_id;
	private boolean is_show_cp_notice;

	public int getRoom_id() {
		return room_id;
	}

	public boolean isIs_show_cp_notice() {
		return is_show_cp_notice;
	}
}
