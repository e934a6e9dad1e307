/*
 * Mutable holder of a name, a type string and an int value, with a getter and setter for each and
 * no checks or defaults.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class RoomsTypeB implements Serializable {
	private String name;
	private String type;
	/**
	 * Reads 0 until setValue is called.
	 */
	private int value;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}
}
