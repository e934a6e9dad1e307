/*
 * Pairs a matched user's full UserDetailP with a list of game entries, both read-only; the entries
 * reuse the GamesBean type nested in MatchGameB.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.MatchGameB;
import java.util.List;

public class MatchGameP extends BaseProtocol {
	private UserDetailP match_user;
	private List<MatchGameB.GamesBean> games;

	public UserDetailP getMatch_user() {
		return match_user;
	}

	public List<MatchGameB.GamesBean> getGames() {
		return games;
	}
}
