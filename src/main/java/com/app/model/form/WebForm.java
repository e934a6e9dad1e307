/*
 * Serializable holder of a single url, with a getter and a setter.
 */
package com.app.model.form;

import java.io.Serializable;

public class WebForm implements Serializable {
	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
