/*
 * The outer class holds no fields and only serves as a namespace for GamesBean, a read-only game
 * with id, name and two icon URLs; ChatMessageP's game list holds these.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class MatchGameB implements Serializable {

	public static class GamesBean implements Serializable {
		private int id;
		private String name;
		private String icon_url;
		private String icon_small_url;

		public int getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getIcon_url() {
			return icon_url;
		}

		public String getIcon_small_url() {
			return icon_small_url;
		}
	}
}
