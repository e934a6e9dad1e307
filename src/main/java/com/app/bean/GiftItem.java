package com.app.bean;

/**
 * Where a seat (or the host avatar, cover, bottom bar) sits on screen, for gift animations.
 */
public class GiftItem {
	public int x;
	public int y;
	public int index;
}
