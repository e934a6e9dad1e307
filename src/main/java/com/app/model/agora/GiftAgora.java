/*
 * Serializable gift message holding an action, gift details, a service time, a room id and routing
 * fields.
 */
package com.app.model.agora;

import com.app.model.protocol.bean.SimpleGiftAgoraInfoB;
import java.io.Serializable;

public class GiftAgora implements Serializable {
	public String action;
	public SimpleGiftAgoraInfoB gift;
	public int service_time;
	public int MSG_FROM;
	public String reprotAction;
	public int webform_receive_uid;
	public int room_id;
}
