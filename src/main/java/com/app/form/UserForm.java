/*
 * Serializable set of public fields passed between screens: user, room and seat ids, channel name,
 * manager ids, search and click origins, display details, a target activity class, game data and
 * flags. Only broadcast starts non-null, as an empty list.
 */
package com.app.form;

import android.app.Activity;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserForm implements Serializable {
	public int user_id;
	public int room_id;
	public int room_src;
	public String channel_name;
	public int seat_id;
	public List<Integer> managerArray;
	public String search_Type;
	public String click_from;
	public String nickName;
	public Class<? extends Activity> aClass;
	public String gift_src;
	public String src;
	public String passWord;
	public String avatar_url;
	public String ornament_dynamic_image_url;
	public int clic_mall;
	public String client_url;
	public boolean closeCurrentPage;
	public List<String> broadcast = new ArrayList<String>();
	public int game_id;
	public boolean isDiamondGame;
	public boolean isNeedChat;
}
