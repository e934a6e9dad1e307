/*
 * Holds a common reply on top of BaseProtocol: unread counters, menu and product lists, a poster,
 * greeting and system user data, site and image URLs, and a default tab index. The two has-methods
 * combine the counters into yes/no flags, and MenuConfig describes one menu entry. Several list
 * fields are public as well as having accessors, so they can be read or replaced either way.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.GreetInfoB;
import com.app.model.protocol.bean.PosterB;
import com.app.model.protocol.bean.RoomsTypeB;
import com.app.model.protocol.bean.SystemUserB;

import java.util.List;

public class CommomsResultP extends BaseProtocol {

	public CommomsResultP() {
		super();
	}
	public boolean isClearMsg() {
		return clearMsg;
	}

	public void setClearMsg(boolean clearMsg) {
		this.clearMsg = clearMsg;
	}

	/**
	 * Starts false on each new instance; only setClearMsg changes it here.
	 */
	private boolean clearMsg = false;

	private int unread_num;

	private String official_website;
	public  List<MenuConfig> menu_config;
	private int apply_add_group_chat_user_num;// 验证未读消息数
	private GreetInfoB greet_info;// 招呼语
	private SystemUserB system_user;
	private int new_friend_num;// 新的朋友消息数
	private String title_background_image_url;
	private String avatar_background_image_url;
	private String qr_code_image_url;
	private String seat_background_image_small_url;
	private String theme_image_url;
	private int default_tab_index;

	public String getSeat_background_image_small_url() {
		return seat_background_image_small_url;
	}

	public void setSeat_background_image_small_url(String seat_background_image_small_url) {
		this.seat_background_image_small_url = seat_background_image_small_url;
	}

	public String getTheme_image_url() {
		return theme_image_url;
	}

	public void setTheme_image_url(String theme_image_url) {
		this.theme_image_url = theme_image_url;
	}

	/**
	 * True when either the unread count or the feed message count is positive; the friend and
	 * group-chat counters are not consulted.
	 */
	public boolean hasConversationMsg(){
		return unread_num>0 || feed_message_num>0;
	}
	/**
	 * Adds the group-chat and new-friend counters to the check in hasConversationMsg: with unread
	 * 0, feed 0 and new friends 3, this returns true while hasConversationMsg returns false.
	 */
	public boolean hasNewMsg() {
		// 如果有任何一条消息，返回true
		return unread_num > 0 || apply_add_group_chat_user_num > 0 || new_friend_num > 0 || feed_message_num > 0;
	}

	public GreetInfoB getGreet_info() {
		return greet_info;
	}

	public void setGreet_info(GreetInfoB greet_info) {

		this.greet_info = greet_info;
	}

	public SystemUserB getSystem_user() {
		return system_user;
	}

	public void setSystem_user(SystemUserB system_user) {
		this.system_user = system_user;
	}

	public int getApply_add_group_chat_user_num() {
		return apply_add_group_chat_user_num;
	}

	public void setApply_add_group_chat_user_num(int apply_add_group_chat_user_num) {
		this.apply_add_group_chat_user_num = apply_add_group_chat_user_num;
	}

	public int getNew_friend_num() {
		return new_friend_num;
	}

	public void setNew_friend_num(int new_friend_num) {
		this.new_friend_num = new_friend_num;
	}

	/**
	 * Declared here beside its accessors but read by both has-methods above.
	 */
	private int feed_message_num;

	public int getFeed_message_num() {
		return feed_message_num;
	}

	public void setFeed_message_num(int feed_message_num) {
		this.feed_message_num = feed_message_num;
	}

	public List<RoomsTypeB> product_menus;

	/**
	 * @return the product_menus
	 */
	public List<RoomsTypeB> getProduct_menus() {
		return product_menus;
	}

	/**
	 * @param product_menus
	 *            the product_menus to set
	 */
	public void setProduct_menus(List<RoomsTypeB> product_menus) {
		this.product_menus = product_menus;
	}

	/**
	 * Public with no accessors, so callers read types and poster directly.
	 */
	public List<RoomsTypeB> types;
	public PosterB poster;

	public void setUnread_num(int unread_num) {
		this.unread_num = unread_num;
	}

	public int getUnread_num() {
		return unread_num;
	}
	/**
	 * One configurable menu entry with icon, title, link and a show flag; show reads false when
	 * never set.
	 */
	public static class MenuConfig{
		private String icon;
		private String title;
		private String url;
		private boolean show;
		public boolean isShow() {
			return show;
		}
		public void setShow(boolean show) {
			this.show = show;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public String getTitle() {
			return title;
		}
		public String getUrl() {
			return url;
		}
		public void setUrl(String url) {
			this.url = url;
		}
		public String getIcon() {
			return icon;
		}
		public void setIcon(String icon) {
			this.icon = icon;
		}
	}

	public List<MenuConfig> getMenu_config() {
		return menu_config;
	}

	public void setMenu_config(List<MenuConfig> menu_config) {
		this.menu_config = menu_config;
	}

	public void setOfficial_website(String official_website) {
		this.official_website = official_website;
	}

	public String getOfficial_website() {
		return official_website;
	}

	public String getTitle_background_image_url() {
		return title_background_image_url;
	}
	public void setTitle_background_image_url(String title_background_image_url) {
		this.title_background_image_url = title_background_image_url;
	}
	public String getAvatar_background_image_url() {
		return avatar_background_image_url;
	}
	public void setAvatar_background_image_url(String avatar_background_image_url) {
		this.avatar_background_image_url = avatar_background_image_url;
	}
	public String getQr_code_image_url() {
		return qr_code_image_url;
	}
	public void setQr_code_image_url(String qr_code_image_url) {
		this.qr_code_image_url = qr_code_image_url;
	}

	/**
	 * Has a getter but no setter, so it stays 0 unless filled by some means other than a setter
	 * call.
	 */
	private int service_time;

	public int getService_time() {
		return service_time;
	}

	/**
	 * An int defaulting to 0 when never set; the class does no range check on it.
	 */
	public int getDefault_tab_index() {
		return default_tab_index;
	}

	public void setDefault_tab_index(int default_tab_index) {
		this.default_tab_index = default_tab_index;
	}
}
