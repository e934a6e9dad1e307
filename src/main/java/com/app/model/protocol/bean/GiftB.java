/*
 * Describes one gift that can be sent: ids, name, price in amount, pay type, several image URLs,
 * an optional SVGA URL and name, and how to render it. Its natural order is by amount, so sorting
 * a gift list puts cheaper gifts first. Only select, buy_status, give_count and image_small_url
 * have setters, so those are the fields a caller can change after the object exists; the rest are
 * read-only.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class GiftB implements Serializable, Comparable<GiftB> {
	private int id;
	/**
	 * Selection state for a gift picker; false on a new object, like every boolean here.
	 */
	private boolean select;
	private String pay_type;
	private String image_url;
	private String name;
	private int amount;
	private boolean buy_status;
	private int give_count;
	private String svga_image_url;
	private String render_type;
	private boolean is_expired;
	private String image_big_url;
	/**
	 * Kept apart from id; the two are separate fields, and each is read-only.
	 */
	private int gift_id;
	private int gift_type;
	private String image_small_url;
	private int num;
	private String svga_image_name;

	/**
	 * The one named render_type value; compare against getRender_type() with equals, not ==.
	 */
	public static final String RENDER_TYPE_SVGA = "svga";

	@Override
	public int compareTo(GiftB other) {
		// Ascending by amount: amounts 100 and 20 give 80, so the gift costing 20 sorts first.
		return amount - other.amount;
	}

	public int getId() {
		return id;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	public String getPay_type() {
		return pay_type;
	}

	public String getImage_url() {
		return image_url;
	}

	public String getName() {
		return name;
	}

	public int getAmount() {
		return amount;
	}

	public boolean isBuy_status() {
		return buy_status;
	}

	public void setBuy_status(boolean buy_status) {
		this.buy_status = buy_status;
	}

	public int getGive_count() {
		return give_count;
	}

	public void setGive_count(int give_count) {
		this.give_count = give_count;
	}

	public String getSvga_image_url() {
		return svga_image_url;
	}

	public String getRender_type() {
		return render_type;
	}

	public boolean isIs_expired() {
		return is_expired;
	}

	public String getImage_big_url() {
		return image_big_url;
	}

	public int getGift_id() {
		return gift_id;
	}

	public int getGift_type() {
		return gift_type;
	}

	public String getImage_small_url() {
		return image_small_url;
	}

	public void setImage_small_url(String image_small_url) {
		this.image_small_url = image_small_url;
	}

	public int getNum() {
		return num;
	}

	public String getSvga_image_name() {
		return svga_image_name;
	}
}
