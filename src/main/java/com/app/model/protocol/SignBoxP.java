/*
 * Turns a sign-in status code and message into a flag and display text.
 */
package com.app.model.protocol;

import com.app.utils.AppUtils;

public class SignBoxP extends BaseProtocol {
	private int sign_in_status;
	private String message;

	public int getSign_in_status() {
	return sign_in_status;
}
	public boolean isNoSign() {
	return sign_in_status == 2;
}
	public String getSignStatus() {
		// Status 1 alone gives the first text; every other value, including 2 which isNoSign
		// flags, gives the second.
		return sign_in_status == 1 ? "已签到" : "未签到";
	}
	public void setSign_in_status(int sign_in_status) {
		this.sign_in_status = sign_in_status;
	}
	public String getMessage() {
		return AppUtils.isEmpty(message)?"":message;
	}
	public void setMessage(String message) {
		this.message = message;
	}


}
