/*
 * Serializable status holder that has a setter but no getter.
 */
package com.app.model;

import java.io.Serializable;

public class WeexCallbackDataB implements Serializable {
	private int status;

	public void setStatus(int status) {
		this.status = status;
	}
}
