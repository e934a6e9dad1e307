/*
 * Carries an account id and an im_password string, exposed through getters only.
 */
package com.app.model.protocol;

public class LoginRegistP extends BaseProtocol {
	private int id;
	private String im_password;

	public int getId() {
		return id;
	}

	public String getIm_password() {
		return im_password;
	}
}
