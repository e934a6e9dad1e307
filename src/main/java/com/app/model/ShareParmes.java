/*
 * Serializable share parameters: a game id and the share source.
 */
package com.app.model;

import java.io.Serializable;

public class ShareParmes implements Serializable {
	public int game_id;
	public String share_source;
}
