/*
 * Reads and writes typed values in a JSONObject that subclasses fill in. Every getter returns its
 * default when data is null or the key is missing or can't be converted. The one-argument getters
 * use false, 0 or null as that default.
 */
package com.lanvelix.cbframework.storage;

import org.json.JSONException;
import org.json.JSONObject;

/**基于JSON的存储器*/
public abstract class CBJsonStorage implements CBStorage {
	protected JSONObject  data;
	
	public Object get(String key){ 
		return this.get(key, null);
	}
	
	public Object get(String key, Object defaultValue){
		if(data == null)
			return defaultValue;
		try {
			// JSONObject.get throws for a missing key, and the catch turns that into the default.
			return data.get(key);
		} catch (JSONException e) {
			return defaultValue;
		}
	}
	
	public boolean getBoolean(String key){
		return this.getBoolean(key, false);
	}
	
	public boolean getBoolean(String key, boolean defaultValue){
		if(data == null)
			return defaultValue;
		return data.optBoolean(key, defaultValue);
	}
	
	public double getDouble(String key){
		return this.getDouble(key, 0);
	}
	
	public double getDouble(String key, double defaultValue){
		if(data == null)
			return defaultValue;
		return data.optDouble(key, defaultValue);
	}

	public int getInt(String key){
		return this.getInt(key, 0);
	}
	
	public int getInt(String key, int defaultValue){
		if(data == null)
			return defaultValue;
		return data.optInt(key, defaultValue);
	}

	public long getLong(String key){
		return this.getLong(key, 0);
	}
	
	public long getLong(String key, long defaultValue){
		if(data == null) 
			return defaultValue;
		return data.optLong(key, defaultValue);
	}
	
	public String getString(String key){
		return this.getString(key, null);
	}

	public String getString(String key, String defaultValue){
		if(data == null)
			return defaultValue;
		return data.optString(key, defaultValue);
	}
	
	/**
	 * Returns false when data is null or the JSONObject rejects the pair, such as a null name or a
	 * non-finite number.
	 */
	public boolean put(String key, Object value){
		if(data != null){
			try {
				data.put(key, value);
				return true;
            } catch (JSONException e) {
            	return false;
            }
		}
		return false;
	}
	
	/**
	 * Needs data to be non-null, unlike the getters and put.
	 */
	public void remove(String key){
		data.remove(key);
	}
	
}
