package com.synero.module.framework.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of items in the older list form: the items and the page numbers (or their _meta).
 */
public class ListData<T> extends BaseBean {

	/**
	 * Starts empty, not null, though setList can still put null in.
	 */
	public List<T> list = new ArrayList<>();
	/**
	 * cur_page and total_page carry the page numbers when _meta is absent.
	 */
	public int cur_page;
	public int total_page;
	public MetaBean _meta;

	public List<T> getList() {
		return list;
	}

	public void setList(List<T> list) {
		this.list = list;
	}

	public MetaBean get_meta() {
		return _meta;
	}
}
