package com.xuhao.android.libsocket.sdk.connection;

/**
 * Stand-in for OkSocket (not served by any registry): the connection does not reconnect by
 * itself.
 */
public class NoneReconnect {
}
