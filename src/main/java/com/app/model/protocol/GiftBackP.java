/*
 * Holds a gift-related reply on top of BaseProtocol: a GiftNotifyB payload, counters and balances
 * as ints, payment and effect URLs, and routing strings named model, action and notify_type. Each
 * field has a plain getter and most have a setter; nothing is computed or checked.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.GiftNotifyB;

public class GiftBackP extends BaseProtocol {

	/**
	 * Nested payload; null until setData is called.
	 */
	private GiftNotifyB data;
	private int timestamp;
	private int continue_num;
	private int diamond;
	private String gift_effect_image_url;
	private String pay_type;
	private String pay_url;
	private int gold;
	private String model;
	private String action;
	private String notify_type;
	/**
	 * Explicitly set to 0, the same as the Java default, so an unset flag reads 0.
	 */
	private int not_signalling_notify = 0;

	public void setContinue_num(int continue_num) {
		this.continue_num = continue_num;
	}

	public int getContinue_num() {
		return continue_num;
	}

	public String getPay_url() {
		return pay_url;
	}

	public void setPay_url(String pay_url) {
		this.pay_url = pay_url;
	}

	public void setGift_effect_image_url(String gift_effect_image_url) {
		this.gift_effect_image_url = gift_effect_image_url;
	}

	public String getGift_effect_image_url() {
		return gift_effect_image_url;
	}

	public void setPay_type(String pay_type) {
		this.pay_type = pay_type;
	}

	public String getPay_type() {
		return pay_type;
	}

	public int getDiamond() {
		return diamond;
	}

	public void setDiamond(int diamond) {
		this.diamond = diamond;
	}

	public int getGold() {
		return gold;
	}

	public void setGold(int gold) {
		this.gold = gold;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getModel() {
		return model;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getAction() {
		return action;
	}

	public void setNotify_type(String notify_type) {
		this.notify_type = notify_type;
	}

	public String getNotify_type() {
		return notify_type;
	}

	public void setTimestamp(int timestamp) {
		this.timestamp = timestamp;
	}

	public int getTimestamp() {
		return timestamp;
	}

	public void setData(GiftNotifyB data) {
		this.data = data;
	}

	public GiftNotifyB getData() {
		return data;
	}

	/**
	 * Declared beside its accessors lower in the class; like the other ints it reads 0 when never
	 * set.
	 */
	private int total_amount;

	public int getTotal_amount() {
		return total_amount;
	}

	public void setTotal_amount(int total_amount) {
		this.total_amount = total_amount;
	}

	/**
	 * Only a getter exists, so it stays 0 unless filled without a setter.
	 */
	private int service_time;

	public int getService_time() {
		return service_time;
	}

	public int getNot_signalling_notify() {
		return not_signalling_notify;
	}

	public void setNot_signalling_notify(int not_signalling_notify) {
		this.not_signalling_notify = not_signalling_notify;
	}
}
