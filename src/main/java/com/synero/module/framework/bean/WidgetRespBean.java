/*
 * Wraps a WidgetBean list; when none is set, getItems returns a new empty list that is not stored.
 */
package com.synero.module.framework.bean;

import java.util.ArrayList;

public class WidgetRespBean extends BaseBean {



	private ArrayList<WidgetBean> items;

	public ArrayList<WidgetBean> getItems() {
		return items==null?new ArrayList<WidgetBean>():items;
	}

	public void setItems(ArrayList<WidgetBean> items) {
		this.items = items;
	}

	
	
	
}
