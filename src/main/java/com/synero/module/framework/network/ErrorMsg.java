package com.synero.module.framework.network;

/**
 * Why a request failed: the server's code (or "-1" for a local failure) and the message for the
 * user.
 */
public class ErrorMsg {

    public String code;
    public String msg;

    public ErrorMsg(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    @Override
    public String toString() {
        // Log form: code "-1" and msg "timeout" give "-1: timeout".
        return code + ": " + msg;
    }
}
