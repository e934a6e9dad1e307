/*
 * Response carrying a list of games, without the paging fields of a list protocol.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.GamesB;
import java.util.List;

public class GamesP extends BaseProtocol {
	private List<GamesB> games;

	public List<GamesB> getGames() {
		return games;
	}
}
