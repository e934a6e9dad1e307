/*
 * Holds a list of RecommendFriendsB users plus a self_introduce text on top of BaseListProtocol;
 * both are exposed through getters only.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.RecommendFriendsB;
import java.util.List;

public class RecommendFriendsP extends BaseListProtocol {
	private List<RecommendFriendsB> users;
	private String self_introduce;

	public List<RecommendFriendsB> getUsers() {
		return users;
	}

	public String getSelf_introduce() {
		return self_introduce;
	}
}
