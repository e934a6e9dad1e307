/*
 * Read-only record of a game scene's reward, fee and pay type; it has no setters, so other code
 * can only read these values.
 */
package com.app.model;

import java.io.Serializable;

public class GameScenesB implements Serializable {
	private int reward;
	private int fee;
	private String pay_type;

	public int getReward() {
		return reward;
	}

	public int getFee() {
		return fee;
	}

	public String getPay_type() {
		return pay_type;
	}
}
