package com.xuhao.android.libsocket.sdk;

/**
 * Stand-in for OkSocket (not served by any registry): the address a connection goes to.
 */
public class ConnectionInfo {
    private final String ip;
    private final int port;

    public ConnectionInfo(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }
}
