package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

public class BarragesP extends BaseProtocol {
	private String pay_url;

	public String getPay_url() {
		return pay_url;
	}
}
