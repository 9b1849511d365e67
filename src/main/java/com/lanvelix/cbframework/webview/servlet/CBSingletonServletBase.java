package com.lanvelix.cbframework.webview.servlet;

/** A servlet that serves every page with one instance. */
public abstract class CBSingletonServletBase implements CBServlet {

    @Override
    public CBServlet getInstance() {
        return this;
    }

    /**
     * Nothing per request is held here, so cancel and timeout have nothing to drop.
     */
    @Override
    public void cancelRequest(String id) {
    }

    @Override
    public void markTimeout(String id) {
    }
}
