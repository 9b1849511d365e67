/*
 * Routes key-based reads and writes to registered storages. config maps each key to a storage
 * class, and registStorage maps each class to one instance. Every accessor follows key to class to
 * instance and returns the default when either lookup finds nothing. commit flushes the registered
 * storages, and both maps live in the single enum constant.
 */
package com.lanvelix.cbframework.storage;

import com.lanvelix.cbframework.messagecenter.CBMessageCenter;

import java.util.HashMap;
import java.util.Map;

/**存储管理器*/
public enum CBStorageManager {
	INSTANCE;
	
	private Map<Class<? extends CBStorage>, CBStorage> storages = new HashMap<Class<? extends CBStorage>, CBStorage>();
	private Map<String, Class<? extends CBStorage>>  storageTypesByKey = new HashMap<String, Class<? extends CBStorage>>();
	
	/**提交所有存储器*/
	public static boolean commit(){
		// Stops at the first storage whose commit fails, so storages later in HashMap order are
		// not committed.
		for(Map.Entry<Class<? extends CBStorage>, CBStorage> entry : INSTANCE.storages.entrySet()){
			CBStorage storage = entry.getValue();
			if(storage != null && !storage.commit()) 
				return false;
		}
		return true;
	}
	
	/**配置存储器键值对,将key与对应的存储器类型配置在INSTANCE*/
	public static void config(Map<String, Class<? extends CBStorage>> cfg){
		// Copies the map, so later changes to cfg don't affect routing, and it replaces all
		// earlier configuration.
		INSTANCE.storageTypesByKey = new HashMap<String, Class<? extends CBStorage>>(cfg);
	}
	
	/**根据key从对应的存储器中取值*/
	public static Object get(String key){
	    return get(key, null);
	}
	
	public static Object get(String key, Object defaultValue){	    
		// An unconfigured key gives a null class, and no storage is ever registered under null, so
		// the default comes back.
		CBStorage storage = INSTANCE.storages.get(INSTANCE.storageTypesByKey.get(key));
		if(storage != null) 
			return storage.get(key, defaultValue); 
		return defaultValue;
	}
	
	public static boolean getBoolean(String key){
		return getBoolean(key, false);
	}
	
	public static boolean getBoolean(String key, boolean defaultValue){
		CBStorage storage = INSTANCE.storages.get(INSTANCE.storageTypesByKey.get(key));
		if(storage != null)
		    return storage.getBoolean(key, defaultValue);
		return defaultValue;
	}
	
	public static double getDouble(String key){
		return getDouble(key, 0);
	}
	
	public static double getDouble(String key, double defaultValue){
		CBStorage storage = INSTANCE.storages.get(INSTANCE.storageTypesByKey.get(key));
		if(storage != null)
			return storage.getDouble(key, defaultValue);
		return defaultValue;
	}

	public static int getInt(String key){
		return getInt(key, 0);
	}
	
	public static int getInt(String key, int defaultValue){
		CBStorage storage = INSTANCE.storages.get(INSTANCE.storageTypesByKey.get(key));
		if(storage != null)
			return storage.getInt(key, defaultValue);
		return defaultValue;
	}

	public static long getLong(String key){
		return getLong(key, 0);
	}
	
	public static long getLong(String key, long defaultValue){
		CBStorage storage = INSTANCE.storages.get(INSTANCE.storageTypesByKey.get(key));
		if(storage != null)
			return storage.getLong(key, defaultValue);
		return defaultValue;
	}
	
	public static String getString(String key){
		return getString(key, null);
	}
	
	public static String getString(String key, String defaultValue){
		CBStorage storage = INSTANCE.storages.get(INSTANCE.storageTypesByKey.get(key));
		if(storage != null)
			return storage.getString(key, defaultValue);
		return defaultValue;
	}
	
	public static void initialization(){
		// Only adds a StorageInitListener to the message center.
		CBMessageCenter.addListener(new StorageInitListener());
	}
	
	/**注册存储器*/
	public static void registStorage(CBStorage storage){
		Class<? extends CBStorage> c = storage.getClass();
		// A new instance replaces the one of the same class, except that an already registered
		// CBSystemStorage is kept.
		if(!INSTANCE.storages.containsKey(c) || CBSystemStorage.class != c || CBPrivateStorage.class == c)
			INSTANCE.storages.put(c, storage);
	}
	
	/**删除key对应的值*/
	public static void remove(String key){
		Class<? extends CBStorage> c = INSTANCE.storageTypesByKey.get(key);
		CBStorage storage = INSTANCE.storages.get(c);
		if(storage != null)
			storage.remove(key);
	}
	
	/**向对应的存储器内放置值*/
	public CBStorageManager put(String key, Object value){
		// Instance method for chaining. It returns INSTANCE on success, and null when the key is
		// unconfigured, its storage is not registered, or the storage's put fails.
		Class<? extends CBStorage> c = INSTANCE.storageTypesByKey.get(key);
		CBStorage storage = INSTANCE.storages.get(c);
		if(storage != null && storage.put(key, value))
			return INSTANCE;
		return null;
	}
	
}
