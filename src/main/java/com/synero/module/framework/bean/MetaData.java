package com.synero.module.framework.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of items with its paging metadata; MetaOneData is the single-item form.
 */
public class MetaData<T> extends BaseResult {

	public MetaBean _meta;
	/**
	 * Starts empty, not null, though setItems can still put null in.
	 */
	public List<T> items = new ArrayList<>();

	public MetaBean get_meta() {
		return _meta;
	}

	public void set_meta(MetaBean _meta) {
		this._meta = _meta;
	}

	public List<T> getItems() {
		return items;
	}

	public void setItems(List<T> items) {
		this.items = items;
	}
}
