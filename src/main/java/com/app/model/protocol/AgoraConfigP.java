/*
 * Response carrying an app id and a signaling key, read only through getters.
 */
package com.app.model.protocol;

public class AgoraConfigP extends BaseProtocol {
	private String app_id;
	private String signaling_key;

	public String getApp_id() {
		return app_id;
	}

	public String getSignaling_key() {
		return signaling_key;
	}
}
