/*
 * Writes debug messages and warnings with stack traces under one tag; String.valueOf turns a null
 * message into "null".
 */
package com.lanvelix.cbframework.log;

import android.util.Log;

public class CBLogger {

    private static final String TAG = "CBFramework";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void t(Throwable t) {
        Log.w(TAG, String.valueOf(t), t);
    }
}
