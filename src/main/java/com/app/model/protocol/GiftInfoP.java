/*
 * Paged response holding gifts, backpack items, user car gifts, gold and diamond balances, a total
 * gift count and a pay url.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.GiftB;
import com.app.model.protocol.bean.UserCarGift;
import java.util.List;

public class GiftInfoP extends BaseListProtocol {
	private List<GiftB> gifts;
	private int gold;
	private int diamond;
	private List<GiftB> backpacks;
	private int total_gift_num;
	private List<UserCarGift> user_car_gifts;
	private String pay_url;

	public List<GiftB> getGifts() {
		return gifts;
	}

	public int getGold() {
		return gold;
	}

	/**
	 * gold and diamond are the only fields with setters here, so callers can change the balances
	 * in place without a new reply.
	 */
	public void setGold(int gold) {
		this.gold = gold;
	}

	public int getDiamond() {
		return diamond;
	}

	public void setDiamond(int diamond) {
		this.diamond = diamond;
	}

	public List<GiftB> getBackpacks() {
		return backpacks;
	}

	public int getTotal_gift_num() {
		return total_gift_num;
	}

	public List<UserCarGift> getUser_car_gifts() {
		return user_car_gifts;
	}

	public String getPay_url() {
		return pay_url;
	}
}
