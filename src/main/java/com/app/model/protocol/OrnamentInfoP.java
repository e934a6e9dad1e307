/*
 * Holds an ornament list reply on top of BaseListProtocol: two lists of OrnamentInfoB, one under
 * ornaments and one under user_ornaments, plus diamond and gold balances, a pay URL and a dynamic
 * image URL, each behind a plain getter and setter.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.OrnamentInfoB;

import java.util.List;

public class OrnamentInfoP extends BaseListProtocol {
	private List<OrnamentInfoB> ornaments;
	private int diamond;
	private String pay_url;
	private int gold;
	/**
	 * Kept apart from ornaments though of the same type; the setter stores the given list
	 * reference as is.
	 */
	private List<OrnamentInfoB> user_ornaments;
	private String ornament_dynamic_image_url;

	public String getOrnament_dynamic_image_url() {
		return ornament_dynamic_image_url;
	}

	public void setOrnament_dynamic_image_url(String ornament_dynamic_image_url) {
		this.ornament_dynamic_image_url = ornament_dynamic_image_url;
	}

	public void setOrnaments(List<OrnamentInfoB> ornaments) {
		this.ornaments = ornaments;
	}

	public List<OrnamentInfoB> getOrnaments() {
		return ornaments;
	}

	public int getDiamond() {
		return diamond;
	}

	public void setDiamond(int diamond) {
		this.diamond = diamond;
	}

	public String getPay_url() {
		return pay_url;
	}

	public void setPay_url(String pay_url) {
		this.pay_url = pay_url;
	}

	public int getGold() {
		return gold;
	}

	public void setGold(int gold) {
		this.gold = gold;
	}

	public void setUser_ornaments(List<OrnamentInfoB> user_ornaments) {
		this.user_ornaments = user_ornaments;
	}

	public List<OrnamentInfoB> getUser_ornaments() {
		return user_ornaments;
	}
}
