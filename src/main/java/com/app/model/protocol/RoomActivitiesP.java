/*
 * Gathers a room's side content in one object: banner activities, a Blasting_gift, a game link, a
 * PK history, a red packet, a rank notice and particle info. Every field is read-only through
 * getters, and any of them is null until something fills it.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.BannerB;
import com.app.model.protocol.bean.Blasting_gift;
import com.app.model.protocol.bean.ParticleInfoB;
import com.app.model.protocol.bean.Red_packet;
import java.io.Serializable;
import java.util.List;

public class RoomActivitiesP extends BaseProtocol {
	private List<BannerB> activities;
	private Blasting_gift boom_gift;
	private Game game;
	/**
	 * pk_history reuses PkActionInfoP, so it carries the same sides, result and expiry fields as a
	 * live PK.
	 */
	private PkActionInfoP pk_history;
	private Red_packet red_packet;
	private RankListNotice rank_list_notice;
	private ParticleInfoB particle;

	/**
	 * Game and RankListNotice are static nested and Serializable, so they can be created without
	 * an outer instance and serialized on their own.
	 */
	public static class Game implements Serializable {
		private String icon;
		private String url;

		public String getIcon() {
			return icon;
		}

		public String getUrl() {
			return url;
		}
	}

	public static class RankListNotice implements Serializable {
		private String rank_info;
		private String url;

		public String getRank_info() {
			return rank_info;
		}

		public String getUrl() {
			return url;
		}
	}

	public List<BannerB> getActivities() {
		return activities;
	}

	public Blasting_gift getBoom_gift() {
		return boom_gift;
	}

	public Game getGame() {
		return game;
	}

	public PkActionInfoP getPk_history() {
		return pk_history;
	}

	public Red_packet getRed_packet() {
		return red_packet;
	}

	public RankListNotice getRank_list_notice() {
		return rank_list_notice;
	}

	public ParticleInfoB getParticle() {
		return particle;
	}
}
