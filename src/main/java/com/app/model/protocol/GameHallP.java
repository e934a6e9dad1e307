/*
 * Paged response listing games together with the user's account, on top of BaseListProtocol's
 * paging fields.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.GamesB;
import com.app.model.protocol.bean.UserAccount;
import java.util.List;

public class GameHallP extends BaseListProtocol {
	private UserAccount user_account;
	private List<GamesB> games;

	public UserAccount getUser_account() {
		return user_account;
	}

	public List<GamesB> getGames() {
		return games;
	}
}
