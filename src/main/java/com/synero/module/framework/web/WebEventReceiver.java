/*
 * Forwards each broadcast whose action is a key in the bridge's action map back to that bridge,
 * which calls the JavaScript function named by the intent's "callback" extra.
 */
package com.synero.module.framework.web;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

public class WebEventReceiver extends BroadcastReceiver {

    private WebBridge mBridge;
    private WebView mWebView;

    public WebEventReceiver(WebBridge bridge) {
        this.mBridge = bridge;
        // The WebView is read once here, so if the bridge has none at construction, onReceive
        // never forwards anything for this receiver.
        if (mBridge != null)
            this.mWebView = mBridge.getWebView();

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (mBridge == null || mBridge.getActions() == null || intent.getAction() == null)
            return;

        // Unregistered actions are ignored silently.
        if (mWebView != null && mBridge.getActions().containsKey(intent.getAction())) {
            String callback = intent.getStringExtra("callback");
            mBridge.callJavaScriptFunction(callback);
        }

    }
}
