/*
 * Carries one page-visit record for statistics: entry, exit and stay times, the referring and
 * current dispatch paths with a ref time, and details of the object viewed. Those details are its
 * id, title, category, category id, editor, tags, share flag and extra data. Every field is a
 * String exposed through plain getters and setters, and the bean implements Serializable directly.
 * Values are filled either by one of the two long constructors or by setters after the no-argument
 * one.
 */
package com.synero.module.framework.bean;

import java.io.Serializable;

public  class NativeStatVisitLogBean implements Serializable{

	private String unique_id;
	private String app_id;
	/**
	 * Times are text. NativeStatVisitLogRefControl produces in and out times as millisecond counts
	 * and stay time as whole seconds, e.g. "2" for 2500 ms, all as Strings.
	 */
	private String in_time;
	private String out_time;
	private String stay_time;
	private String ref_dispatch;
	private String ref_time;
	private String dispatch;
	
	/**
	 * Object fields describe what was visited; obj_cateid is set only by the sixteen-argument
	 * constructor or by setObj_cateid.
	 */
	private String obj_id;
	private String obj_title;
	private String obj_cate;
	private String obj_editor;
	private String obj_tag;
	/**
	 * is_share is a String rather than a boolean, so it holds whatever text the caller passes.
	 */
	private String is_share;
	private String ext_data;
	private String obj_cateid;

	/**
	 * Leaves every field null, so callers can fill only the fields they know through setters.
	 */
	public NativeStatVisitLogBean() {
	}

	/**
	 * The fifteen-argument form leaves obj_cateid null.
	 */
	public NativeStatVisitLogBean(String unique_id, String app_id, String in_time,
								  String out_time, String stay_time, String ref_dispatch,
								  String ref_time, String dispatch, String obj_id,
								  String obj_title, String obj_cate, String obj_editor,
								  String obj_tag, String is_share, String ext_data) {
		this.unique_id = unique_id;
		this.app_id = app_id;
		this.in_time = in_time;
		this.out_time = out_time;
		this.stay_time = stay_time;
		this.ref_dispatch = ref_dispatch;
		this.ref_time = ref_time;
		this.dispatch = dispatch;
		this.obj_id = obj_id;
		this.obj_title = obj_title;
		this.obj_cate = obj_cate;
		this.obj_editor = obj_editor;
		this.obj_tag = obj_tag;
		this.is_share = is_share;
		this.ext_data = ext_data;
	}

	/**
	 * The sixteen-argument form places obj_cateid between obj_cate and obj_editor. Every parameter
	 * is a String, so dropping or misplacing one argument either selects the other constructor or
	 * shifts values into the wrong fields without a compile error.
	 */
	public NativeStatVisitLogBean(String unique_id, String app_id, String in_time,
								  String out_time, String stay_time, String ref_dispatch,
								  String ref_time, String dispatch, String obj_id,
								  String obj_title, String obj_cate, String obj_cateid,String obj_editor,
								  String obj_tag, String is_share, String ext_data) {
		this.unique_id = unique_id;
		this.app_id = app_id;
		this.in_time = in_time;
		this.out_time = out_time;
		this.stay_time = stay_time;
		this.ref_dispatch = ref_dispatch;
		this.ref_time = ref_time;
		this.dispatch = dispatch;
		this.obj_id = obj_id;
		this.obj_title = obj_title;
		this.obj_cate = obj_cate;
		this.obj_cateid = obj_cateid;
		this.obj_editor = obj_editor;
		this.obj_tag = obj_tag;
		this.is_share = is_share;
		this.ext_data = ext_data;
	}
	public String getUnique_id() {
		return unique_id;
	}



	public void setUnique_id(String unique_id) {
		this.unique_id = unique_id;
	}



	public String getApp_id() {
		return app_id;
	}



	public void setApp_id(String app_id) {
		this.app_id = app_id;
	}



	public String getIn_time() {
		return in_time;
	}



	public void setIn_time(String in_time) {
		this.in_time = in_time;
	}



	public String getOut_time() {
		return out_time;
	}



	public void setOut_time(String out_time) {
		this.out_time = out_time;
	}



	public String getStay_time() {
		return stay_time;
	}



	public void setStay_time(String stay_time) {
		this.stay_time = stay_time;
	}



	public String getRef_dispatch() {
		return ref_dispatch;
	}



	public void setRef_dispatch(String ref_dispatch) {
		this.ref_dispatch = ref_dispatch;
	}



	public String getRef_time() {
		return ref_time;
	}



	public void setRef_time(String ref_time) {
		this.ref_time = ref_time;
	}



	public String getDispatch() {
		return dispatch;
	}



	public void setDispatch(String dispatch) {
		this.dispatch = dispatch;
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



	public String getObj_cate() {
		return obj_cate;
	}



	public void setObj_cate(String obj_cate) {
		this.obj_cate = obj_cate;
	}



	public String getObj_editor() {
		return obj_editor;
	}



	public void setObj_editor(String obj_editor) {
		this.obj_editor = obj_editor;
	}



	public String getObj_tag() {
		return obj_tag;
	}



	public void setObj_tag(String obj_tag) {
		this.obj_tag = obj_tag;
	}



	public String getIs_share() {
		return is_share;
	}



	public void setIs_share(String is_share) {
		this.is_share = is_share;
	}



	public String getExt_data() {
		return ext_data;
	}



	public void setExt_data(String ext_data) {
		this.ext_data = ext_data;
	}

	/**
	 * These accessors are the only way to read or change obj_cateid after construction.
	 */
	public String getObj_cateid() {
		return obj_cateid;
	}

	public void setObj_cateid(String obj_cateid) {
		this.obj_cateid = obj_cateid;
	}
}
