/*
 * Read-only account balance: diamond and gold counts as ints, plus a pay URL string.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class UserAccount implements Serializable {
	private int diamond;
	private int gold;
	private String pay_url;

	public int getDiamond() {
		return diamond;
	}

	public int getGold() {
		return gold;
	}

	public String getPay_url() {
		return pay_url;
	}
}
