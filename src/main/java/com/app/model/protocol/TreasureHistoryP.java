/*
 * Holds a list of treasure box prize history entries, reusing the SignInPrizeB type, on top of
 * BaseListProtocol.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.SignInPrizeB;
import java.util.List;

public class TreasureHistoryP extends BaseListProtocol {
	private List<SignInPrizeB> treasure_box_prize_histories;

	public List<SignInPrizeB> getTreasure_box_prize_histories() {
		return treasure_box_prize_histories;
	}
}
