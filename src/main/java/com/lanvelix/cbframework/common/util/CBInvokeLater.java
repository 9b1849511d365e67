/*
 * One handler on the main looper: work posted from any thread runs there, plain posts in the order
 * posted and delayed posts after their delay.
 */
package com.lanvelix.cbframework.common.util;

import android.os.Handler;
import android.os.Looper;

/** Runs work on the main thread. */
public class CBInvokeLater {

    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void post(Runnable runnable) {
        handler.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }
}
