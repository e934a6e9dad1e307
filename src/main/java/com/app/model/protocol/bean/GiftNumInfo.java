/*
 * Serializable pair of a gift number num and its des text.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class GiftNumInfo implements Serializable {
	public String des;
	public int num;
}
