/*
 * Serializable seat message holding an action, seat details, a service time, a user id and routing
 * fields.
 */
package com.app.model.agora;

import com.app.model.protocol.bean.SimpleSeatAgoraInfoB;
import java.io.Serializable;

public class SeatAgora implements Serializable {
	public String action;
	public SimpleSeatAgoraInfoB seatInfo;
	public int service_time;
	public int MSG_FROM;
	public String reprotAction;
	public int webform_receive_uid;
	public int user_id;
}
