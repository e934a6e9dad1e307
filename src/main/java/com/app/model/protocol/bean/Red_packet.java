/*
 * Public-field holder of a count and a client URL, with no accessors.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class Red_packet implements Serializable {
	public int num;
	public String client_url;
}
