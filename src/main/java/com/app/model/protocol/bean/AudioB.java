/*
 * Carries a single file_url string, readable through its getter only.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class AudioB implements Serializable {
	private String file_url;

	public String getFile_url() {
		return file_url;
	}
}
