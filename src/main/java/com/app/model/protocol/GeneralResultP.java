package com.app.model.protocol;

public class GeneralResultP extends BaseProtocol {
	/** where an uploaded file is stored */
	private String url;

	public String getUrl() {
		return url;
	}

}
