/*
 * Serializable value holder for a monologue text, a match flag, a name, a voice URL and a
 * whole-number duration. Every field is private and is read and written only through the plain
 * accessors below, so the whole set travels as one object.
 */
package com.app.form;

import java.io.Serializable;

public class InfoForm implements Serializable {
	private String monologue;
	private boolean match;
	private String name;
	private String voice_url;
	private int duration;

	public String getMonologue() {
		return monologue;
	}

	public void setMonologue(String monologue) {
		this.monologue = monologue;
	}

	public void setMatch(boolean match) {
		this.match = match;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getVoice_url() {
		return voice_url;
	}

	public void setVoice_url(String voice_url) {
		this.voice_url = voice_url;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}
}
