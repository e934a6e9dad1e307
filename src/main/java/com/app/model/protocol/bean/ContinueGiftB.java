/*
 * Holds one repeat-gift request: the gift id, a count in nums, the pay type as a string and the
 * receiving user ids as strings. Setters store values as given, including a null list, with no
 * checks.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;
import java.util.List;

public class ContinueGiftB implements Serializable {
	private List<String> uids;
	private int nums;
	private String pay_type;
	private int gift_id;

	public List<String> getUids() {
		return uids;
	}

	public void setUids(List<String> uids) {
		this.uids = uids;
	}

	public int getNums() {
		return nums;
	}

	public void setNums(int nums) {
		this.nums = nums;
	}

	public String getPay_type() {
		return pay_type;
	}

	public void setPay_type(String pay_type) {
		this.pay_type = pay_type;
	}

	public int getGift_id() {
		return gift_id;
	}

	public void setGift_id(int gift_id) {
		this.gift_id = gift_id;
	}
}
