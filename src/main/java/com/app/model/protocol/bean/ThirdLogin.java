/*
 * Third-party login record. Callers set the type name, appid, access token, openid and token
 * expiry, and read back errcode and errmsg. Those two have only getters, so they stay 0 and null
 * unless filled otherwise.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class ThirdLogin implements Serializable {
	private String third_type_name;
	private int errcode;
	private String errmsg;
	private String appid;
	private String access_token;
	private String openid;
	private long token_expire_at;

	public void setThird_type_name(String third_type_name) {
		this.third_type_name = third_type_name;
	}

	public int getErrcode() {
		return errcode;
	}

	public String getErrmsg() {
		return errmsg;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public void setToken_expire_at(long token_expire_at) {
		this.token_expire_at = token_expire_at;
	}
}
