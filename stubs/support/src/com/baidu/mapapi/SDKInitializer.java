package com.baidu.mapapi;

import android.content.Context;

/**
 * Stand-in for the Baidu Map SDK (its map engine is native code, not on this host): start-up
 * records that the SDK was initialised.
 */
public class SDKInitializer {
    private static Context appContext;

    public static void initialize(Context context) {
        appContext = context.getApplicationContext();
    }

    public static boolean isInitialized() {
        return appContext != null;
    }
}
