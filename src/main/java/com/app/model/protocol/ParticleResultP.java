/*
 * Carries seconds, a description, service_time and diamond, each readable through a getter and
 * none settable in this class.
 */
package com.app.model.protocol;

public class ParticleResultP extends BaseProtocol {
	private int seconds;
	private String description;
	private int service_time;
	private int diamond;

	public int getSeconds() {
		return seconds;
	}

	public String getDescription() {
		return description;
	}

	public int getService_time() {
		return service_time;
	}

	public int getDiamond() {
		return diamond;
	}
}
