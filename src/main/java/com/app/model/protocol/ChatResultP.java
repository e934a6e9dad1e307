/*
 * Response carrying is_first_greet, returned as the raw int.
 */
package com.app.model.protocol;

public class ChatResultP extends BaseProtocol {
	private int is_first_greet;

	public int getIs_first_greet() {
		return is_first_greet;
	}
}
