package com.baidu.mobstat;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Baidu mobile statistics (the served SDK, com.baidu.mobstat:mtj-sdk, fails bytecode
 * verification under Robolectric): events are kept in {@link #events} ("id|label"), page and
 * session calls are dropped; nothing is sent.
 */
public class StatService {
    /** Every event of this process, oldest first. */
    public static final List<String> events = new ArrayList<>();

    public static void start(Context context) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(Context context, String page) {
    }

    public static void onPageEnd(Context context, String page) {
    }

    public static synchronized void onEvent(Context context, String eventId, String label) {
        events.add(eventId + "|" + label);
    }
}
