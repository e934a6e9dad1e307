/*
 * Public-field user card: id, three avatar sizes, nickname, follow flag, age, sex and segment,
 * with no accessors.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class VideoUserInfoB implements Serializable {
	public int id;
	public String avatar_60x60_url;
	public String nickname;
	public boolean is_follow;
	public String avatar_small_url;
	public String avatar_100x100_url;
	public int age;
	public int sex;
	public String segment;
}
