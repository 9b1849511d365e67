/*
 * Shows a template page with the JS bridge attached. The constructor builds a prompt-based bridge,
 * passing this view twice: once as the view the bridge talks to and once as its JSBridgeListener.
 * It then installs JsPromptClient as the chrome client and tells the bridge whenever a page
 * finishes loading. loadData stores the opening parameters before it loads the HTML, so they are
 * ready when the page asks for them on "init". The bridge's two listener callbacks only log.
 */
package com.lanvelix.cbframework.webview;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanvelix.cbframework.log.CBLogger;
import com.lanvelix.cbframework.taskexecutor.CBTask;
import com.lanvelix.cbframework.webview.bridge.CBJSBridge;
import com.lanvelix.cbframework.webview.bridge.impl.CBJSBridgePromptImp;

import org.json.JSONObject;

/**
 * Shows a template page (HTML from CBTemplateManager) with the JS bridge: the page reaches the
 * native servlets through prompt(); the parameters the page was opened with are handed to it on
 * "init".
 */
public class CBJSWebView extends CBBaseWebView implements CBJSBridge.JSBridgeListener {

    private final String baseUrl;
    private final String mimeType;
    private final String encoding;
    private final String historyUrl;
    private final CBJSBridge jsBridge;
    /**
     * This is null until loadData runs. InitRunnable then sends an empty object in its place.
     */
    private JSONObject parameters;

    public CBJSWebView(Context context, String baseUrl, String mimeType, String encoding, String historyUrl) {
        super(context);
        this.baseUrl = baseUrl;
        this.mimeType = mimeType;
        this.encoding = encoding;
        this.historyUrl = historyUrl;
        jsBridge = new CBJSBridgePromptImp(this, this);
        setWebChromeClient(new JsPromptClient(this));
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Every finished load, including a reload, calls onPageLoad on the bridge again.
                jsBridge.onPageLoad();
            }
        });
    }

    public CBJSBridge getJsBridge() {
        return jsBridge;
    }

    public JSONObject getParameters() {
        return parameters;
    }

    public void loadData(String url, String html, JSONObject parameters) {
        this.parameters = parameters;
        // The base URL, MIME type, encoding and history URL come from the constructor, so they are
        // the same for every page this view loads.
        loadDataWithBaseURL(baseUrl, html, mimeType, encoding, historyUrl);
    }

    @Override
    public void onJsBridgeNotReady() {
        CBLogger.d("JS bridge not ready");
    }

    @Override
    public void onAsyncJsCommand(JSONObject command, CBTask<JSONObject> task) {
        CBLogger.d("JS command " + command);
    }
}
