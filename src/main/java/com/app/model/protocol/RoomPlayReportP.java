/*
 * Carries one integer named random, exposed read-only.
 */
package com.app.model.protocol;

public class RoomPlayReportP extends BaseProtocol {
	private int random;

	public int getRandom() {
		return random;
	}
}
