/*
 * The contract between a page and the native side. The native side runs script in the page, sends
 * it commands (synchronously or with a listener) and handles commands from it. It is also told
 * when the page has loaded and when the page's side reports ready.
 */
package com.lanvelix.cbframework.webview.bridge;

import com.lanvelix.cbframework.taskexecutor.CBTask;
import com.lanvelix.cbframework.taskexecutor.CBTaskListener;

import org.json.JSONObject;

/** Messages between a page and the native side. */
public interface CBJSBridge {

    /**
     * CBJSWebView implements this interface and only logs both callbacks.
     */
    interface JSBridgeListener {
        void onJsBridgeNotReady();

        void onAsyncJsCommand(JSONObject command, CBTask<JSONObject> task);
    }

    boolean handleJsCommand(JSONObject cmdObject, JSONObject objObject, Object data);

    /**
     * CBJSWebView calls this from onPageFinished, while ReadyRunnable calls onPageReady when the
     * page sends "ready".
     */
    void onPageLoad();

    void onPageReady();

    void doJs(String js);

    JSONObject sendCommand(JSONObject message);

    void sendCommand(JSONObject message, CBTaskListener<JSONObject> listener);
}
