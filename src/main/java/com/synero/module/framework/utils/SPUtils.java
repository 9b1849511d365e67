/*
 * Keeps loose values in one private preferences file. put picks the typed setter by the value's
 * runtime class, and get picks the typed getter by the class of the default. Any other type, null
 * included, is written as its String.valueOf text.
 */
package com.synero.module.framework.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.synero.module.framework.PalauApplication;

/**
 * Values of the app's "palau_sp" SharedPreferences, typed by the default value given (String,
 * Integer, Boolean, Float or Long).
 */
public class SPUtils {

    private static SharedPreferences prefs() {
        return PalauApplication.getContext().getSharedPreferences("palau_sp", Context.MODE_PRIVATE);
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Every other type lands here: put(key, null) stores the four letters "null", and a
            // Double 1.5 is stored as the text "1.5".
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    public static Object get(String key, Object defaultObject) {
        SharedPreferences sp = prefs();
        // The default decides which type is read, so it must match how the key was written;
        // reading a key stored as an Integer with a String default throws ClassCastException.
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        return sp.getString(key, defaultObject == null ? null : String.valueOf(defaultObject));
    }

    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }
}
