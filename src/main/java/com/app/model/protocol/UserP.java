/*
 * Holds a list of UserSimpleB users together with three red-dot booleans for message, contact and
 * home, all read-only; each boolean is false until filled.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.UserSimpleB;
import java.util.List;

public class UserP extends BaseListProtocol {
	private List<UserSimpleB> users;
	private boolean showMessageRedDot;
	private boolean showContactRedDot;
	private boolean showHomeRedDot;

	public List<UserSimpleB> getUsers() {
		return users;
	}

	public boolean isShowMessageRedDot() {
		return showMessageRedDot;
	}

	public boolean isShowContactRedDot() {
		return showContactRedDot;
	}

	public boolean isShowHomeRedDot() {
		return showHomeRedDot;
	}
}
