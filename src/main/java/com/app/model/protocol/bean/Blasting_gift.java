/*
 * Holds a room's boom-gift state in public fields; expire_at is a long, while current_value and
 * total_value are separate ints.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class Blasting_gift implements Serializable {
	public long expire_at;
	public int status;
	public String image_color;
	public int current_value;
	public int total_value;
	public String client_url;
	public String svga_image_url;
	public String render_type;
	public int show_rank;
	public int room_id;
}
