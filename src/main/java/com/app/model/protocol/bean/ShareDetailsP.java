/*
 * Share payload extending BaseProtocol: platform, description, title, image, link, a share history
 * id and a type. Only share_platform has a setter; the other fields have getters only.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

public class ShareDetailsP extends BaseProtocol {
	/**
	 * Kept as a plain string, not a Platform; nothing here checks that it matches a Platform
	 * value.
	 */
	private String share_platform;
	private String description;
	private String title;
	private String image_url;
	private String url;
	private int share_history_id;
	private String type;

	/**
	 * Each constant carries a lowercase string that getVelue returns; for example, WX_MOMENTS
	 * gives "wx_moments".
	 */
	public enum Platform {
		QQ_FRIEND("qq_friend"),
		QQ_ZONE("qq_zone"),
		ROOMSHARECONTENT("roomsharecontent"),
		SINAWEIBO("sinaweibo"),
		WX_FRIEND("wx_friend"),
		WX_MOMENTS("wx_moments");

		private final String value;

		Platform(String value) {
			this.value = value;
		}

		public String getVelue() {
			return value;
		}
	}

	public String getShare_platform() {
		return share_platform;
	}

	public void setShare_platform(String share_platform) {
		this.share_platform = share_platform;
	}

	public String getDescription() {
		return description;
	}

	public String getTitle() {
		return title;
	}

	public String getImage_url() {
		return image_url;
	}

	public String getUrl() {
		return url;
	}

	public int getShare_history_id() {
		return share_history_id;
	}

	public String getType() {
		return type;
	}
}
