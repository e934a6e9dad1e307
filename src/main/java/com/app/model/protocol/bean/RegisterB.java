/*
 * Collects a registration request: mobile, password, auth code and SMS token, each set one at a
 * time. There are only setters, so nothing in this class reads the values back.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class RegisterB implements Serializable {
	private String mobile;
	private String password;
	private String auth_code;
	private String sms_token;

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setAuth_code(String auth_code) {
		this.auth_code = auth_code;
	}

	public void setSms_token(String sms_token) {
		this.sms_token = sms_token;
	}
}
