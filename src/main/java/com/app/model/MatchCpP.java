/*
 * Server response that adds a content text and the other user's details, as UserDetailP, to
 * BaseProtocol's fields.
 */
package com.app.model;

import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.UserDetailP;

public class MatchCpP extends BaseProtocol {
	private String content;
	private UserDetailP other_user;

	public String getContent() {
		return content;
	}

	public UserDetailP getOther_user() {
		return other_user;
	}
}
