/*
 * Carries duration, remain_time, a gift_url and gift_num; gift_url is the one field that can also
 * be changed, through its setter.
 */
package com.app.model.protocol;

public class VideoResultP extends BaseProtocol {
	private int duration;
	private int remain_time;
	private String gift_url;
	private int gift_num;

	public int getDuration() {
		return duration;
	}

	public int getRemain_time() {
		return remain_time;
	}

	public String getGift_url() {
		return gift_url;
	}

	public void setGift_url(String gift_url) {
		this.gift_url = gift_url;
	}

	public int getGift_num() {
		return gift_num;
	}
}
