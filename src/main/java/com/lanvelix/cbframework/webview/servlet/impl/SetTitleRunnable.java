/*
 * Passes the title from a "setTitle" request to the view's listener.
 */
package com.lanvelix.cbframework.webview.servlet.impl;

import org.json.JSONObject;

/** "setTitle": the page's title goes to the view's listener. */
class SetTitleRunnable implements Runnable {

    final CBBrowserServlet servlet;
    private final JSONObject data;

    SetTitleRunnable(CBBrowserServlet servlet, JSONObject data) {
        this.servlet = servlet;
        this.data = data;
    }

    @Override
    public void run() {
        if (servlet.webview.getWebviewListener() != null) {
            // A request with no "title" sets an empty title instead of skipping the call.
            servlet.webview.getWebviewListener().onSetTitle(data.optString("title", ""));
        }
    }
}
