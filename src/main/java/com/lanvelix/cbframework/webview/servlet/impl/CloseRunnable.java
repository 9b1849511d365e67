package com.lanvelix.cbframework.webview.servlet.impl;

/** "close": the page's view leaves the stack (or the stack's owner is told). */
class CloseRunnable implements Runnable {

    final CBBrowserServlet servlet;

    CloseRunnable(CBBrowserServlet servlet) {
        this.servlet = servlet;
    }

    @Override
    public void run() {
        // This takes the same path as going back from a first page. Without a listener, "close"
        // does nothing.
        if (servlet.webview.getWebviewListener() != null) {
            servlet.webview.getWebviewListener().onGoBack();
        }
    }
}
