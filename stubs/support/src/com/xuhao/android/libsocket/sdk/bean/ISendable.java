package com.xuhao.android.libsocket.sdk.bean;

/**
 * Stand-in for OkSocket (not served by any registry): something to send; parse gives the bytes
 * written as they are.
 */
public interface ISendable {
    byte[] parse();
}
