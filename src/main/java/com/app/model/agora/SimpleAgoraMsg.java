/*
 * Serializable message with an action and several optional payloads: a boom gift, a red packet,
 * particle info, and text content with an expire time and a client url.
 */
package com.app.model.agora;

import com.app.model.protocol.bean.Blasting_gift;
import com.app.model.protocol.bean.ParticleInfoB;
import com.app.model.protocol.bean.Red_packet;
import java.io.Serializable;

public class SimpleAgoraMsg implements Serializable {
	public int MSG_FROM;
	public String reprotAction;
	public int webform_receive_uid;
	public String action;
	public Blasting_gift boom_gift;
	public String content;
	public int expire_time;
	public String client_url;
	public Red_packet red_packet;
	public ParticleInfoB particle;
}
