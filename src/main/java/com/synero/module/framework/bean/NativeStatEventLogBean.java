/*
 * Carries one statistics event as String fields: app, position id and index, object id, title and
 * dispatch, plus optional extra data. It has getters and setters and is Serializable, so it can be
 * passed as a whole.
 */
package com.synero.module.framework.bean;

import java.io.Serializable;

public  class NativeStatEventLogBean  implements Serializable{

	private String app_id;
	private String pos_id;
	/**
	 * The position index is kept as text, so a caller with a numeric index must convert it, e.g. 3
	 * becomes "3".
	 */
	private String pos_index;
	private String obj_id;
	private String obj_title;
	private String obj_dispatch;
	private String ext_data;
	
	public NativeStatEventLogBean() {
	}
	
	/**
	 * The six-argument form leaves ext_data null. All arguments are Strings bound by position, so
	 * swapping two of them compiles without warning.
	 */
	public NativeStatEventLogBean(String app_id, String pos_id, String pos_index, String obj_id, String obj_title, String obj_dispatch) {
		this.app_id = app_id;
		this.pos_id = pos_id;
		this.pos_index = pos_index;
		this.obj_id = obj_id;
		this.obj_title = obj_title;
		this.obj_dispatch = obj_dispatch;
	}

	/**
	 * Adds ext_data as the seventh argument and otherwise assigns the same fields as the
	 * six-argument form.
	 */
	public NativeStatEventLogBean(String app_id, String pos_id, String pos_index,
								  String obj_id, String obj_title, String obj_dispatch, String ext_data) {
		this.app_id = app_id;
		this.pos_id = pos_id;
		this.pos_index = pos_index;
		this.obj_id = obj_id;
		this.obj_title = obj_title;
		this.obj_dispatch = obj_dispatch;
		this.ext_data = ext_data;
	}

	public String getPos_index() {
		return pos_index;
	}

	public void setPos_index(String pos_index) {
		this.pos_index = pos_index;
	}


	public String getApp_id() {
		return app_id;
	}

	public void setApp_id(String app_id) {
		this.app_id = app_id;
	}

	public String getPos_id() {
		return pos_id;
	}

	public void setPos_id(String pos_id) {
		this.pos_id = pos_id;
	}

	public String getObj_id() {
		return obj_id;
	}

	public void setObj_id(String obj_id) {
		this.obj_id = obj_id;
	}
	
	public String getObj_title() {
		return obj_title;
	}

	public void setObj_title(String obj_title) {
		this.obj_title = obj_title;
	}

	public String getObj_dispatch() {
		return obj_dispatch;
	}

	public void setObj_dispatch(String obj_dispatch) {
		this.obj_dispatch = obj_dispatch;
	}
	
	public String getExt_data() {
		return ext_data;
	}
	
	public void setExt_data(String ext_data) {
		this.ext_data = ext_data;
	}
	
	
}
