/*
 * Serializable request parameters for a user: user_id and feed_num.
 */
package com.app.model;

import java.io.Serializable;

public class UserRequestParms implements Serializable {
	public int feed_num;
	public int user_id;
}
