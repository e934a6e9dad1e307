/*
 * Holds two RoomListB entries side by side in a fixed array of length two.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.RoomListB;
import java.io.Serializable;

public class RoomGroupUIB implements Serializable {
	private RoomListB[] twos = new RoomListB[2];

	/**
	 * Returns the array itself, not a copy; callers fill its two slots directly, and both start
	 * null.
	 */
	public RoomListB[] getTwos() {
		return twos;
	}
}
