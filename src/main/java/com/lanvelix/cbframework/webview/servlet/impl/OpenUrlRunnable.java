/*
 * Carries out "openUrl" and "loadUrl" for a template page. It finds the CBWebView stack that holds
 * the page's view, then either pushes a new view for the address or loads it into the top view, as
 * the newView flag chooses. LoadUrlRunnable reuses this class with newView false.
 */
package com.lanvelix.cbframework.webview.servlet.impl;

import com.lanvelix.cbframework.log.CBLogger;
import com.lanvelix.cbframework.webview.CBWebView;

import org.json.JSONObject;

/** "openUrl": the page's CBWebView opens the address in a new view on top. */
class OpenUrlRunnable implements Runnable {

    final CBBrowserServlet servlet;
    private final String url;
    private final JSONObject data;
    private final boolean newView;

    OpenUrlRunnable(CBBrowserServlet servlet, String url, JSONObject data) {
        // The three-argument form always opens a new view.
        this(servlet, url, data, true);
    }

    OpenUrlRunnable(CBBrowserServlet servlet, String url, JSONObject data, boolean newView) {
        this.servlet = servlet;
        this.url = url;
        this.data = data;
        this.newView = newView;
    }

    @Override
    public void run() {
        try {
            // If the view's direct parent is not a CBWebView, for example after the view has been
            // removed, nothing happens.
            if (servlet.webview.getParent() instanceof CBWebView) {
                CBWebView stack = (CBWebView) servlet.webview.getParent();
                if (newView) {
                    stack.openUrl(url, data);
                } else {
                    stack.loadUrl(url, data);
                }
            }
        } catch (Exception e) {
            // Failures from the stack are only logged; the page gets no error back from here.
            CBLogger.t(e);
        }
    }
}
