/*
 * Sign-in result with work_status, name, gold, type and type_id. Only work_status can be set here;
 * the rest are read-only and default to 0 or null.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class SignInResultB implements Serializable {
	private int work_status;
	private String name;
	private int gold;
	private int type;
	private int type_id;

	public int getWork_status() {
		return work_status;
	}

	public void setWork_status(int work_status) {
		this.work_status = work_status;
	}

	public String getName() {
		return name;
	}

	public int getGold() {
		return gold;
	}

	public int getType() {
		return type;
	}

	public int getType_id() {
		return type_id;
	}
}
