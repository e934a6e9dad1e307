/*
 * Public-field holder with no accessors: user and room ids, a status, a seconds count, message,
 * avatar URL, icon string and description.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class ParticleInfoB implements Serializable {
	public int shot_status;
	public int user_id;
	public String msg;
	public String avatar_url;
	public int seconds;
	public int room_id;
	public String shotIcons;
	public String description;
}
