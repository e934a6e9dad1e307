/*
 * Public-field message carrying gift data, an action, a user id, a lock flag, remaining time, a
 * gift URL and a CallInfoForm.
 */
package com.app.model.protocol.bean;

import com.app.form.CallInfoForm;
import java.io.Serializable;

public class VChatMessage implements Serializable {
	public GiftNotifyB gift;
	public String action;
	public int user_id;
	public boolean isLock;
	public int remain_time;
	public String gift_url;
	public CallInfoForm form;
}
