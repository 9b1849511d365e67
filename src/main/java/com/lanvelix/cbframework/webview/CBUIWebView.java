/*
 * Shows an ordinary web page with JavaScript on. It passes the page's title and console messages
 * to the listener set on the base view, when there is one.
 */
package com.lanvelix.cbframework.webview;

import android.content.Context;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Shows an http(s) page; its title and console go to the listener. */
public class CBUIWebView extends CBBaseWebView {

    public CBUIWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient makes links load inside this view instead of being handed to
        // another app.
        setWebViewClient(new WebViewClient());
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The listener is read on each callback, so a listener set after construction
                // still gets titles.
                if (getWebviewListener() != null) {
                    getWebviewListener().onSetTitle(title);
                }
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage message) {
                if (getWebviewListener() != null) {
                    getWebviewListener().onConsoleMessage(message.message(), message.lineNumber(), message.sourceId());
                }
                // Returning true marks the message as handled, so WebView does not log it itself
                // as well.
                return true;
            }
        });
    }
}
