package com.lanvelix.cbframework.webview.servlet;

import com.lanvelix.cbframework.webview.CBJSWebView;

/** A servlet that acts on the page's view. */
public interface CBJSWebviewAware {

    /**
     * Gives the servlet the view it is to act on.
     */
    void bindJSWebview(CBJSWebView jsWebview);
}
