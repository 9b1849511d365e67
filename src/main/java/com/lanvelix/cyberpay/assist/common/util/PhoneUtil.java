/*
 * Keeps one static Context and uses it to read and write string values in the app's default
 * SharedPreferences. setContext must run before either preference method, since both dereference
 * the stored context.
 */
package com.lanvelix.cyberpay.assist.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PhoneUtil
{
    /**
     * Stored as given; the preference methods use its application context.
     */
    private static Context context;
    
    public static Context getContext() {
        return context;
    }
    
    public static String getValueFromSharedPreferences(String key, String defaultValue) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        return sp.getString(key, defaultValue);
    }
    
    public static void saveValueToSharedPreferences(String key, String value) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        // commit() writes synchronously on the calling thread and returns whether it succeeded.
        // Here that result is not checked.
        editor.commit();
    }
    
    public static void setContext(Context context) {
        PhoneUtil.context = context;
    }
}
