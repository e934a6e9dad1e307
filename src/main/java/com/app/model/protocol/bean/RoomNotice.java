/*
 * Room notice data read by NoticeMarqueeHelper: text, tap URL and lifetime in seconds.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class RoomNotice implements Serializable {
	public String client_url;
	public String content;
	public int expire_time;
}
