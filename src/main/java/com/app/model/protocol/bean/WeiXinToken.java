/*
 * Read-only token reply: errcode and errmsg, access token, openid and a long expires_in, with
 * getters only and no setters.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class WeiXinToken implements Serializable {
	private int errcode;
	private String access_token;
	private String openid;
	private String errmsg;
	private long expires_in;

	public int getErrcode() {
		return errcode;
	}

	public String getAccess_token() {
		return access_token;
	}

	public String getOpenid() {
		return openid;
	}

	public String getErrmsg() {
		return errmsg;
	}

	public long getExpires_in() {
		return expires_in;
	}
}
