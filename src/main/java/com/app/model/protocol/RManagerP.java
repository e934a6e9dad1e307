/*
 * Holds a list of RManagerB entries, read-only in this class.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.RManagerB;
import java.util.List;

public class RManagerP extends BaseProtocol {
	private List<RManagerB> managers;

	public List<RManagerB> getManagers() {
		return managers;
	}
}
