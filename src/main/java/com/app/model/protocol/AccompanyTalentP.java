/*
 * Paged response listing talent auth history entries, with paging inherited from BaseListProtocol.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.TalentAuthHistoriesB;
import java.util.List;

public class AccompanyTalentP extends BaseListProtocol {
	private List<TalentAuthHistoriesB> talent_auth_histories;

	public List<TalentAuthHistoriesB> getTalent_auth_histories() {
		return talent_auth_histories;
	}
}
