/*
 * Carries one official_website string, exposed through a getter only.
 */
package com.app.model.protocol;

public class ProductChannelsDetailP extends BaseProtocol {
	private String official_website;

	public String getOfficial_website() {
		return official_website;
	}
}
