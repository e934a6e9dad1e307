/*
 * Serializable live message holding an action, text content, seat info, a user id, a service time
 * and a not_signalling_notify value.
 */
package com.app.model.agora;

import com.app.model.protocol.bean.SimpleLiveMsg;
import java.io.Serializable;

public class SimpleLiveMsgAgora implements Serializable {
	public int service_time;
	public int not_signalling_notify;
	public String action;
	public String content;
	public SimpleLiveMsg seatInfo;
	public int user_id;
}
