/*
 * Response for one game: an icon url, a win count, a rank, scene data, rule text and the user's
 * account, all read-only. scenes uses GameScenesB from the model package rather than a type from
 * the protocol bean package.
 */
package com.app.model.protocol;

import com.app.model.GameScenesB;
import com.app.model.protocol.bean.UserAccount;

public class GameDetailsP extends BaseProtocol {
	private String icon_url;
	private int win_num;
	private int rank;
	private GameScenesB scenes;
	private String rule_text;
	private UserAccount user_account;

	public String getIcon_url() {
		return icon_url;
	}

	public int getWin_num() {
		return win_num;
	}

	public int getRank() {
		return rank;
	}

	public GameScenesB getScenes() {
		return scenes;
	}

	public String getRule_text() {
		return rule_text;
	}

	public UserAccount getUser_account() {
		return user_account;
	}
}
