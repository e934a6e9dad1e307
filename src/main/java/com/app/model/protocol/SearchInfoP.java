/*
 * Collects search results in one list-style object: rooms, recommended rooms, keyword strings,
 * users, and unions typed as FamilyP. Each list is read-only here and is null until something
 * fills it.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.RoomListB;
import com.app.model.protocol.bean.UserSimpleB;
import java.util.List;

public class SearchInfoP extends BaseListProtocol {
	private List<RoomListB> rooms;
	private List<RoomListB> recommend_rooms;
	private List<String> keywords;
	private List<UserSimpleB> users;
	private List<FamilyP> unions;

	public List<RoomListB> getRooms() {
		return rooms;
	}

	public List<RoomListB> getRecommend_rooms() {
		return recommend_rooms;
	}

	public List<String> getKeywords() {
		return keywords;
	}

	public List<UserSimpleB> getUsers() {
		return users;
	}

	public List<FamilyP> getUnions() {
		return unions;
	}
}
