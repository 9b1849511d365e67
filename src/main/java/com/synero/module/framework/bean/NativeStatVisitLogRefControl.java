/*
 * Process-wide singleton that tracks visit timing per named page and a list of dispatch paths.
 * Timing lives in a map from each name to a small map holding in_time and out_time as millisecond
 * strings. The dispatch list keeps paths in visit order: its last entry is the current path and
 * the one before it is the referrer.
 */
package com.synero.module.framework.bean;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

public enum NativeStatVisitLogRefControl {

	INSTANCE;

	private static final String TAG = "NativeStatVisitLogRefControl";

	private HashMap<String,HashMap<String,String>> visit_Log_TAG = new HashMap<>();

	/**
	 * Creates an empty entry on first lookup, so even the getters add a name to the map until
	 * removeTAG is called.
	 */
	private HashMap<String, String> getTAG(String name) {
		if(!visit_Log_TAG.containsKey(name))
			visit_Log_TAG.put(name,new HashMap<String, String>());
		return visit_Log_TAG.get(name);
	}

	public void removeTAG(String name){
		visit_Log_TAG.remove(name);
	}

	public String get_in_time(String name) {
		return getTAG(name).get("in_time");
	}

	public String get_out_time(String name) {
		return getTAG(name).get("out_time");
	}

	public void set_in_time(String name) {
		HashMap<String,String> tag = getTAG(name);
		tag.put("in_time",System.currentTimeMillis()+"");
		visit_Log_TAG.put(name,tag);
	}

	public void set_out_time(String name) {
		HashMap<String,String> tag = getTAG(name);
		tag.put("out_time",System.currentTimeMillis()+"");
		visit_Log_TAG.put(name,tag);
	}

	/**
	 * Integer division gives whole seconds, e.g. in 10000 and out 12500 give "2". If either time
	 * is missing, parseLong fails and "" is returned.
	 */
	public String get_stay_time(String name) {
		try{
			return ((Long.parseLong(get_out_time(name))-Long.parseLong(get_in_time(name)))/1000)+"";
		}catch (Exception e){
			return "";
		}

	}



	/**
	 * 获取来源访问路径
	 * @return
	 */
	private ArrayList<String> ref_dispatch_List = new ArrayList<>();
	/**
	 * For paths [A, B, C] this returns B; with fewer than two entries it returns "".
	 */
	public String get_ref_dispatch() {
		int size = ref_dispatch_List.size();
		return size>=2?ref_dispatch_List.get(size-2):"";
	}

	/**
	 * 获取当前访问路径
	 * @return
	 */
	public String get_dispatch() {
		int size = ref_dispatch_List.size();
		String s = size>=1?ref_dispatch_List.get(size-1):"";
		Log.i("NativeStat", "ref_dispatch_List.size(): "+size+"  get_dispatch: " + s);
		return s;
	}

	public void set_dispatch(String d) {
		ref_dispatch_List.add(d);
		Log.i("NativeStat","ref_dispatch_List.size(): "+ref_dispatch_List.size()+"  set_dispatch: "+d);
	}

	public void remove_dispatch() {
		if(ref_dispatch_List.size()>0)
			ref_dispatch_List.remove(ref_dispatch_List.size()-1);
		Log.i("NativeStat","ref_dispatch_List.size(): "+ref_dispatch_List.size()+"  remove_dispatch");
	}

	/**
	 * Removes only the first entry equal to d, unlike remove_dispatch(), which drops the last
	 * entry.
	 */
	public void remove_dispatch(String d) {
		ref_dispatch_List.remove(d);
	}
}
