/*
 * Each typed getter comes in a pair, one of which takes the value to return when the key has no
 * value. put and commit report success as booleans, and remove takes a key out of the store.
 */
package com.lanvelix.cbframework.storage;

/** A key-value store; put changes memory, commit writes it out. */
public interface CBStorage {

    Object get(String key);

    Object get(String key, Object defaultValue);

    boolean getBoolean(String key);

    boolean getBoolean(String key, boolean defaultValue);

    double getDouble(String key);

    double getDouble(String key, double defaultValue);

    int getInt(String key);

    int getInt(String key, int defaultValue);

    long getLong(String key);

    long getLong(String key, long defaultValue);

    String getString(String key);

    String getString(String key, String defaultValue);

    boolean put(String key, Object value);

    void remove(String key);

    boolean commit();
}
