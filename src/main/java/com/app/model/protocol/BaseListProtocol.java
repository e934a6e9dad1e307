/*
 * Adds three page counters to the common response. Each counter has a setter, so callers can
 * change them after parsing.
 */
package com.app.model.protocol;

/**
 * Paged response: the page just returned and how many there are.
 */
public class BaseListProtocol extends BaseProtocol {
	private int current_page;
	private int total_page;
	private int total_entries;

	/**
	 * True once current_page reaches total_page: page 3 of 3 is the last page, page 2 of 3 is not.
	 * With both at 0, as when the reply omits them, it also returns true.
	 */
	public boolean isLastPaged() {
		return current_page >= total_page;
	}

	public int getCurrent_page() {
		return current_page;
	}

	public void setCurrent_page(int current_page) {
		this.current_page = current_page;
	}

	public int getTotal_page() {
		return total_page;
	}

	public void setTotal_page(int total_page) {
		this.total_page = total_page;
	}

	public int getTotal_entries() {
		return total_entries;
	}

	public void setTotal_entries(int total_entries) {
		this.total_entries = total_entries;
	}
}
