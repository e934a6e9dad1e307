/*
 * Write-only holder for a third-party sign-in: provider name, access token, openid and appid. Each
 * is set through its own setter, with no getters and no checks.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class ThirdAuthB implements Serializable {
	private String third_name;
	private String access_token;
	private String openid;
	private String appid;

	public void setThird_name(String third_name) {
		this.third_name = third_name;
	}

	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}
}
