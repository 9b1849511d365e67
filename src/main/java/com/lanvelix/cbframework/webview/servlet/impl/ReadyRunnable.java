package com.lanvelix.cbframework.webview.servlet.impl;

/** "ready": the page's side of the bridge is up. */
class ReadyRunnable implements Runnable {

    final CBBrowserServlet servlet;

    ReadyRunnable(CBBrowserServlet servlet) {
        this.servlet = servlet;
    }

    @Override
    public void run() {
        // The servlet's view must already be bound, or this throws.
        servlet.webview.getJsBridge().onPageReady();
    }
}
