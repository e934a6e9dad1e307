/*
 * Pairs a pay_url with a list of BarragesB entries, both exposed through getters.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

import java.util.List;

public class BarragesP extends BaseProtocol {
	private String pay_url;
	private List<BarragesB> barrages;

	public String getPay_url() {
		return pay_url;
	}

	public List<BarragesB> getBarrages() {
		return barrages;
	}
}
