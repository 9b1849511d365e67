package com.xuhao.android.libsocket.sdk.bean;

/**
 * Stand-in for OkSocket (not served by any registry): a keep-alive message.
 */
public interface IPulseSendable extends ISendable {
}
