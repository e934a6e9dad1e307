/*
 * Groups four banner lists, hot, near, latest and feed, in one object. The first three have
 * setters so callers can replace a list whole, while feed_banners has only a getter.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;
import java.util.List;

public class BannerP extends BaseProtocol {
	private List<BannerB> hot_banners;
	private List<BannerB> near_banners;
	private List<BannerB> latest_banners;
	private List<BannerB> feed_banners;

	public List<BannerB> getHot_banners() {
		return hot_banners;
	}

	/**
	 * The setters store the passed list reference rather than copying it, so later changes to that
	 * list show through the getters.
	 */
	public void setHot_banners(List<BannerB> hot_banners) {
		this.hot_banners = hot_banners;
	}

	public List<BannerB> getNear_banners() {
		return near_banners;
	}

	public void setNear_banners(List<BannerB> near_banners) {
		this.near_banners = near_banners;
	}

	public List<BannerB> getLatest_banners() {
		return latest_banners;
	}

	public void setLatest_banners(List<BannerB> latest_banners) {
		this.latest_banners = latest_banners;
	}

	/**
	 * No setter exists for feed_banners, so nothing in this class replaces it.
	 */
	public List<BannerB> getFeed_banners() {
		return feed_banners;
	}
}
