/*
 * Carries a single auth_url string, read through its getter.
 */
package com.app.model.protocol;

public class QrcodeP extends BaseProtocol {
	private String auth_url;

	public String getAuth_url() {
		return auth_url;
	}
}
