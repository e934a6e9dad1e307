/*
 * Plain holder for a single string type, read and written through its getter and setter.
 */
package com.app.model;

public class BindEventModel {
	private String type;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
