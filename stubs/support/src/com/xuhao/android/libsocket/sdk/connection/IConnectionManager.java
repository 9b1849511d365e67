/*
 * Far fewer members than OkSocket's own connection manager.
 */
package com.xuhao.android.libsocket.sdk.connection;

import com.xuhao.android.libsocket.sdk.OkSocketOptions;
import com.xuhao.android.libsocket.sdk.SocketActionAdapter;
import com.xuhao.android.libsocket.sdk.bean.ISendable;

/**
 * Stand-in for OkSocket (not served by any registry): one TCP connection.
 */
public interface IConnectionManager {

    IConnectionManager option(OkSocketOptions options);

    void connect();

    void disconnect();

    IConnectionManager send(ISendable sendable);

    void registerReceiver(SocketActionAdapter receiver);

    void unRegisterReceiver(SocketActionAdapter receiver);
}
