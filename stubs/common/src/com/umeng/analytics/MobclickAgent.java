package com.umeng.analytics;

import android.content.Context;

/** Stand-in for Umeng analytics: page and session events are dropped. */
public class MobclickAgent {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }
}
