package com.xuhao.android.libsocket.sdk;

import android.app.Application;

import com.xuhao.android.libsocket.sdk.connection.IConnectionManager;
import com.xuhao.android.libsocket.sdk.connection.SocketConnection;

/**
 * Stand-in for OkSocket (not served by any registry): start-up keeps the application (the
 * context the callbacks get) and debug flag; open gives a TCP connection to an address.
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

    public static IConnectionManager open(ConnectionInfo info) {
        return new SocketConnection(info);
    }
}
