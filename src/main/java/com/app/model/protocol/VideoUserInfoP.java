/*
 * Pairs receiver and sender VideoUserInfoB records with a remain_time, all as public fields.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.VideoUserInfoB;

public class VideoUserInfoP extends BaseProtocol {
	public VideoUserInfoB receiver_info;
	public VideoUserInfoB sender_info;
	public int remain_time;
}
