/*
 * Carries one gift notification on top of BaseProtocol: the sender's id, nickname and avatar, the
 * receiver's id and nickname or a list of receivers or an allSeat flag, the gift's name, count,
 * images, SVGA and music URLs, and its render type. Its natural order is by timer, so a sorted
 * list of notifications runs in ascending timer order. same_room starts true, so a notification
 * counts as same room unless a caller clears it. The combo fields, the start and end numbers and
 * the two keys only have setters here.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;
import java.io.Serializable;
import java.util.List;

public class GiftNotifyB extends BaseProtocol implements Serializable, Comparable<GiftNotifyB> {
	/**
	 * Receivers as strings, kept beside the int receiver_id; both can be set on the same
	 * notification, and this class does not keep them in step.
	 */
	private List<String> list_receiver;
	/**
	 * Independent of list_receiver; setting one does not change the other.
	 */
	private boolean allSeat;
	private String pay_type;
	private int total_amount;
	private String render_type;
	private String sender_avatar_small_url;
	private String user_nickname;
	private String user_avatar_small_url;
	private String sender_nickname;
	private String name;
	private int id;
	private String svga_image_name;
	private String svga_image_url;
	private String music_url;
	private int num;
	private String image_url;
	/**
	 * The only value compareTo looks at, so two notifications with equal timers compare as equal
	 * whatever else differs.
	 */
	private long timer;
	/**
	 * Starts true on construction, so an object whose same_room is never set reads back as true.
	 */
	private boolean same_room = true;
	/**
	 * A long, unlike the int time fields in the other beans here; no unit is fixed by this class.
	 */
	private long expire_time;
	private int charm_value;
	private String gift_effect_image_url;
	private String image_small_url;
	private String image_big_url;
	private int user_id;
	private int sender_id;
	private String receiver_nickname;
	/**
	 * Seat positions of sender and receiver as plain ints, with no range check.
	 */
	private int send_position;
	private int receiver_id;
	private int receive_position;
	private int room_id;
	private int gift_type;
	private String notice_content;
	/**
	 * An int rather than a boolean, so callers compare its value instead of testing a flag.
	 */
	private int show_ion_effects;
	private String ion_effects_position;
	/**
	 * A count paired with ion_effects_position; both are read-only here.
	 */
	private int ion_effects_num;
	private String type;
	private boolean currentStart;
	private int show_rank;
	/**
	 * key and replace_key are two separate strings, and nothing here relates one to the other.
	 */
	private String key;
	private String replace_key;
	/**
	 * hitCombo and jumpCombo are separate counters, both zero until set.
	 */
	private int hitCombo;
	private int jumpCombo;
	private int continue_end_num;
	private int continue_start_num;

	@Override
	public int compareTo(GiftNotifyB other) {
		// Long.compare returns -1, 0 or 1: timers 5000 and 3000 give 1, so the 3000 notification
		// sorts first.
		return Long.compare(timer, other.timer);
	}

	public List<String> getList_receiver() {
		return list_receiver;
	}

	/**
	 * Stores the caller's list reference, so later changes to that list show up here.
	 */
	public void setList_receiver(List<String> list_receiver) {
		this.list_receiver = list_receiver;
	}

	public boolean isAllSeat() {
		return allSeat;
	}

	public void setAllSeat(boolean allSeat) {
		this.allSeat = allSeat;
	}

	public String getPay_type() {
		return pay_type;
	}

	public void setPay_type(String pay_type) {
		this.pay_type = pay_type;
	}

	public void setTotal_amount(int total_amount) {
		this.total_amount = total_amount;
	}

	public String getRender_type() {
		return render_type;
	}

	public void setRender_type(String render_type) {
		this.render_type = render_type;
	}

	public String getSender_avatar_small_url() {
		return sender_avatar_small_url;
	}

	public void setSender_avatar_small_url(String sender_avatar_small_url) {
		this.sender_avatar_small_url = sender_avatar_small_url;
	}

	public String getUser_nickname() {
		return user_nickname;
	}

	public void setUser_nickname(String user_nickname) {
		this.user_nickname = user_nickname;
	}

	public String getUser_avatar_small_url() {
		return user_avatar_small_url;
	}

	public void setUser_avatar_small_url(String user_avatar_small_url) {
		this.user_avatar_small_url = user_avatar_small_url;
	}

	public String getSender_nickname() {
		return sender_nickname;
	}

	public void setSender_nickname(String sender_nickname) {
		this.sender_nickname = sender_nickname;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getSvga_image_name() {
		return svga_image_name;
	}

	public void setSvga_image_name(String svga_image_name) {
		this.svga_image_name = svga_image_name;
	}

	public String getSvga_image_url() {
		return svga_image_url;
	}

	public void setSvga_image_url(String svga_image_url) {
		this.svga_image_url = svga_image_url;
	}

	public String getMusic_url() {
		return music_url;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public String getImage_url() {
		return image_url;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	public void setTimer(long timer) {
		this.timer = timer;
	}

	public boolean isSame_room() {
		return same_room;
	}

	/**
	 * The only way to turn off the true default set at construction.
	 */
	public void setSame_room(boolean same_room) {
		this.same_room = same_room;
	}

	public long getExpire_time() {
		return expire_time;
	}

	public void setExpire_time(long expire_time) {
		this.expire_time = expire_time;
	}

	public int getCharm_value() {
		return charm_value;
	}

	public String getGift_effect_image_url() {
		return gift_effect_image_url;
	}

	public void setGift_effect_image_url(String gift_effect_image_url) {
		this.gift_effect_image_url = gift_effect_image_url;
	}

	public String getImage_small_url() {
		return image_small_url;
	}

	public void setImage_big_url(String image_big_url) {
		this.image_big_url = image_big_url;
	}

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public int getSender_id() {
		return sender_id;
	}

	public void setSender_id(int sender_id) {
		this.sender_id = sender_id;
	}

	public String getReceiver_nickname() {
		return receiver_nickname;
	}

	public void setReceiver_nickname(String receiver_nickname) {
		this.receiver_nickname = receiver_nickname;
	}

	public void setSend_position(int send_position) {
		this.send_position = send_position;
	}

	public int getReceiver_id() {
		return receiver_id;
	}

	public void setReceiver_id(int receiver_id) {
		this.receiver_id = receiver_id;
	}

	public void setReceive_position(int receive_position) {
		this.receive_position = receive_position;
	}

	public void setRoom_id(int room_id) {
		this.room_id = room_id;
	}

	public int getGift_type() {
		return gift_type;
	}

	public void setGift_type(int gift_type) {
		this.gift_type = gift_type;
	}

	public String getNotice_content() {
		return notice_content;
	}

	public int getShow_ion_effects() {
		return show_ion_effects;
	}

	public String getIon_effects_position() {
		return ion_effects_position;
	}

	public int getIon_effects_num() {
		return ion_effects_num;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setCurrentStart(boolean currentStart) {
		this.currentStart = currentStart;
	}

	public void setShow_rank(int show_rank) {
		this.show_rank = show_rank;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setReplace_key(String replace_key) {
		this.replace_key = replace_key;
	}

	public void setHitCombo(int hitCombo) {
		this.hitCombo = hitCombo;
	}

	public void setJumpCombo(int jumpCombo) {
		this.jumpCombo = jumpCombo;
	}

	public void setContinue_end_num(int continue_end_num) {
		this.continue_end_num = continue_end_num;
	}

	public void setContinue_start_num(int continue_start_num) {
		this.continue_start_num = continue_start_num;
	}
}
