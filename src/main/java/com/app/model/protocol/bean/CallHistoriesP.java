/*
 * Holds a list of CallHistoriesB entries on top of BaseListProtocol, read through its getter.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseListProtocol;
import java.util.List;

public class CallHistoriesP extends BaseListProtocol {
	private List<CallHistoriesB> call_histories;

	public List<CallHistoriesB> getCall_histories() {
		return call_histories;
	}
}
