/*
 * Answers "init" by putting the view's opening parameters under "data" in the reply body. The page
 * then sees what loadData was given.
 */
package com.lanvelix.cbframework.webview.servlet.impl;

import com.lanvelix.cbframework.log.CBLogger;

import org.json.JSONObject;

/** "init": the page gets the parameters it was opened with. */
class InitRunnable implements Runnable {

    final CBBrowserServlet servlet;
    private final JSONObject body;

    InitRunnable(CBBrowserServlet servlet, JSONObject body) {
        this.servlet = servlet;
        this.body = body;
    }

    @Override
    public void run() {
        try {
            // With no parameters set, the page still gets an empty object under "data" rather than
            // a missing key.
            body.put("data", servlet.webview.getParameters() == null ? new JSONObject() : servlet.webview.getParameters());
        } catch (Exception e) {
            CBLogger.t(e);
        }
    }
}
