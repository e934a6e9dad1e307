/*
 * Carries a public not_signalling_notify int that callers may set directly, and a service_time
 * that is read-only.
 */
package com.app.model.protocol;

public class SimpleResultP extends BaseProtocol {
	public int not_signalling_notify;
	private int service_time;

	public int getService_time() {
		return service_time;
	}
}
