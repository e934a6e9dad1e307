/*
 * Carries sign_in_status, gold, bind_mobile_status, bind_mobile_gold, a sign_in_message string and
 * a gold_works list of SignInResultB, each exposed through a getter with no setters.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.SignInResultB;
import java.util.List;

public class SignInResultP extends BaseProtocol {
	private int sign_in_status;
	private int gold;
	private int bind_mobile_status;
	private int bind_mobile_gold;
	private String sign_in_message;
	private List<SignInResultB> gold_works;

	public int getSign_in_status() {
		return sign_in_status;
	}

	public int getGold() {
		return gold;
	}

	public int getBind_mobile_status() {
		return bind_mobile_status;
	}

	public int getBind_mobile_gold() {
		return bind_mobile_gold;
	}

	public String getSign_in_message() {
		return sign_in_message;
	}

	public List<SignInResultB> getGold_works() {
		return gold_works;
	}
}
