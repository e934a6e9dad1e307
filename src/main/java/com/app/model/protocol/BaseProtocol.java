/*
 * Base of the response types here, holding error fields and a session id. Each field has a getter
 * and a setter.
 */
package com.app.model.protocol;

import java.io.Serializable;

/**
 * Common part of every server response: error 0 means success.
 */
public class BaseProtocol implements Serializable {
	private int error;
	private int error_code;
	private String error_reason;
	private String error_url;
	private String sid;

	/**
	 * Only error decides success. error_code, error_reason and error_url are not consulted. A
	 * reply with no error field leaves it at 0, so it also counts as success.
	 */
	public boolean isErrorNone() {
		return error == 0;
	}

	public int getError() {
		return error;
	}

	public void setError(int error) {
		this.error = error;
	}

	public int getError_code() {
		return error_code;
	}

	public void setError_code(int error_code) {
		this.error_code = error_code;
	}

	public String getError_reason() {
		return error_reason;
	}

	public void setError_reason(String error_reason) {
		this.error_reason = error_reason;
	}

	public String getError_url() {
		return error_url;
	}

	public void setError_url(String error_url) {
		this.error_url = error_url;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}
}
