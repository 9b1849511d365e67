/*
 * Result wrapper pairing MetaBean metadata with one public payload of caller-chosen type T.
 */
package com.synero.module.framework.bean;

public class MetaOneData<T> extends BaseResult {

	public MetaBean _meta;
	public T items;

	public MetaBean get_meta() {
		return _meta;
	}

	public void set_meta(MetaBean _meta) {
		this._meta = _meta;
	}

	public T getItems() {
		return items;
	}

	public void setItems(T items) {
		this.items = items;
	}

	
	
}
