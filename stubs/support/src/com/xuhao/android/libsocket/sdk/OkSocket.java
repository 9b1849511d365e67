package com.xuhao.android.libsocket.sdk;

import android.app.Application;

/**
 * Stand-in for OkSocket (not served by any registry): start-up keeps the application and debug
 * flag.
 */
public class OkSocket {
    private static Application application;
    private static boolean debug;

    public static void initialize(Application app, boolean isDebug) {
        application = app;
        debug = isDebug;
    }

    public static Application application() {
        return application;
    }
}
