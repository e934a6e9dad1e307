/*
 * Carries a TalentAuthHistoryB record together with a list of tab strings, both read through
 * getters with no setters.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.TalentAuthHistoryB;
import java.util.List;

public class TimbreP extends BaseProtocol {
	private TalentAuthHistoryB talent_auth_history;
	private List<String> tabs;

	public TalentAuthHistoryB getTalent_auth_history() {
		return talent_auth_history;
	}

	public List<String> getTabs() {
		return tabs;
	}
}
