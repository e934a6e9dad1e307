/*
 * Response carrying one url, read only through its getter.
 */
package com.app.model.protocol;

public class BeforeEnterGameP extends BaseProtocol {
	private String url;

	public String getUrl() {
		return url;
	}
}
