/*
 * Holds four public paging counters with read-only getters. The fields are public, so they can
 * also be set directly, and any unset counter is 0.
 */
package com.synero.module.framework.bean;

/**
 * Paging metadata of a list reply.
 */
public class MetaBean extends BaseBean {

	public int current_page;
	public int page_count;
	public int per_page;
	public int total_count;

	public int getCurrent_page() {
		return current_page;
	}

	public int getPage_count() {
		return page_count;
	}

	public int getPer_page() {
		return per_page;
	}

	public int getTotal_count() {
		return total_count;
	}
}
