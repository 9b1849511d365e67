package com.lanvelix.cbframework.webview.servlet.impl;

import org.json.JSONObject;

/** "loadUrl": the page's CBWebView loads the address in its top view. */
class LoadUrlRunnable extends OpenUrlRunnable {

    /**
     * The same as openUrl, but the address goes into the top view (newView false).
     */
    LoadUrlRunnable(CBBrowserServlet servlet, String url, JSONObject data) {
        super(servlet, url, data, false);
    }
}
