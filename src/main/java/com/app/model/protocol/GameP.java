/*
 * Response carrying one url, with a getter and no setter.
 */
package com.app.model.protocol;

public class GameP extends BaseProtocol {
	private String url;

	public String getUrl() {
		return url;
	}
}
