package com.synero.module.framework.Interface;

/**
 * A screen that can tell a web page when the device is shaken: the page's callback id is called
 * on each shake.
 */
public interface ShakeInterface {

    /**
     * callbackId names the page's callback to call on every shake.
     */
    void gotoShakeListener(String callbackId);
}
