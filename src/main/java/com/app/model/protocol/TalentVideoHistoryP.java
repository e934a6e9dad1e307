/*
 * Wraps a single TalentAuthHistoryB record, read through its getter; TimbreP carries the same
 * record type plus tabs.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.TalentAuthHistoryB;

public class TalentVideoHistoryP extends BaseProtocol {
	private TalentAuthHistoryB talent_auth_history;

	public TalentAuthHistoryB getTalent_auth_history() {
		return talent_auth_history;
	}
}
