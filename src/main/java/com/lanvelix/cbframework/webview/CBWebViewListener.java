package com.lanvelix.cbframework.webview;

public interface CBWebViewListener {

    /**
     * Console output of a CBUIWebView's page, with its line number and source.
     */
    void onConsoleMessage(String message, int lineNumber, String sourceId);

    /** The view has no page to go back to. */
    void onGoBack();

    void onSetTitle(String title);
}
