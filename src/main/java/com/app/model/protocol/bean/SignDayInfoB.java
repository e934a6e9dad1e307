/*
 * Read-only holder of one date string; it has no setter, so it stays null unless filled otherwise.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class SignDayInfoB implements Serializable {
	private String date;

	public String getDate() {
		return date;
	}
}
