/*
 * List response built on BaseListProtocol with six room lists: the main rooms list plus hot, top,
 * star and recommended rooms and hot search categories. All six are read-only here and stay null
 * until something fills them.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseListProtocol;
import java.util.List;

public class HotRoomListP extends BaseListProtocol {
	private List<RoomListB> rooms;
	private List<RoomListB> hot_rooms;
	private List<RoomListB> top_rooms;
	private List<RoomListB> star_rooms;
	private List<RoomListB> recommend_rooms;
	/**
	 * Categories reuse the RoomListB shape instead of a separate type.
	 */
	private List<RoomListB> hot_search_categories;

	public List<RoomListB> getRooms() {
		return rooms;
	}

	public List<RoomListB> getHot_rooms() {
		return hot_rooms;
	}

	public List<RoomListB> getTop_rooms() {
		return top_rooms;
	}

	public List<RoomListB> getStar_rooms() {
		return star_rooms;
	}

	public List<RoomListB> getRecommend_rooms() {
		return recommend_rooms;
	}

	public List<RoomListB> getHot_search_categories() {
		return hot_search_categories;
	}
}
