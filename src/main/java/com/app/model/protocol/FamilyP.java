/*
 * Response carrying a url and a name, both read-only here.
 */
package com.app.model.protocol;

public class FamilyP extends BaseProtocol {
	private String url;
	private String name;

	public String getUrl() {
		return url;
	}

	public String getName() {
		return name;
	}
}
