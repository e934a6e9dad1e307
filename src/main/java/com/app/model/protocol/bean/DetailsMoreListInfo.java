/*
 * Public-field container that groups a user id with lists of album items, ornaments, medals and
 * car gifts, plus an int info_type.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;
import java.util.List;

public class DetailsMoreListInfo implements Serializable {
	public int uid;
	public List<AlbumB> phototInfoBList;
	public List<OrnamentInfoB> ornamentInfoBList;
	public List<MedalB> medalsInfoBList;
	public List<UserCarGift> userCarGiftList;
	public int info_type;
}
