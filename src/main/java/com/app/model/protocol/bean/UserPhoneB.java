/*
 * ORMLite row of the user_phone table, holding a phone string and a long date.
 */
package com.app.model.protocol.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "user_phone")
public class UserPhoneB implements Serializable {
	/**
	 * generatedId makes the database assign id on insert, so callers leave it at 0; the field has
	 * no accessor.
	 */
	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private String user_phone;
	@DatabaseField
	private long date;

	public String getUser_phone() {
		return user_phone;
	}

	public void setUser_phone(String user_phone) {
		this.user_phone = user_phone;
	}

	public void setDate(long date) {
		this.date = date;
	}
}
