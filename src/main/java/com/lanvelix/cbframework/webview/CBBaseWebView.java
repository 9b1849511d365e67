package com.lanvelix.cbframework.webview;

import android.content.Context;
import android.webkit.WebView;

/** A web view of CBWebView's stack; going back past its first page is left to its listener. */
public class CBBaseWebView extends WebView {

    private CBWebViewListener listener;

    public CBBaseWebView(Context context) {
        super(context);
    }

    public void setWebviewListener(CBWebViewListener listener) {
        this.listener = listener;
    }

    public CBWebViewListener getWebviewListener() {
        return listener;
    }

    /**
     * Goes back within the view's own history first. Only at the first page is the listener told,
     * and with no listener nothing happens.
     */
    @Override
    public void goBack() {
        if (canGoBack()) {
            super.goBack();
        } else if (listener != null) {
            listener.onGoBack();
        }
    }
}
