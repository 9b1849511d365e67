/*
 * Each Builder step either stores a value for the constructor or does nothing, and go loads the
 * url in the WebView that createAgentWeb made, so createAgentWeb must run before go.
 */
package com.just.agentweb;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import androidx.fragment.app.Fragment;

/**
 * Stand-in for AgentWeb (com.just.agentweb, not served): builds a WebView into the given parent, with the given
 * clients and settings, loads the url, and offers the parts the program uses (JS calls, the JS interface, the
 * life cycle, the back key, and the main frame's error view with its reload button).
 */
public class AgentWeb {
    public enum SecurityType {
        STRICT_CHECK
    }

    private final WebView webView;
    private final ViewGroup parent;
    private final int errorLayout;
    private final int reloadId;
    private View errorView;
    private final AbsAgentWebSettings settings;
    private final WebViewClient client;

    private AgentWeb(Builder b) {
        parent = b.parent;
        errorLayout = b.errorLayout;
        reloadId = b.reloadId;
        webView = new WebView(b.activity);
        parent.addView(webView, b.params);
        settings = b.settings != null ? b.settings : AbsAgentWebSettings.getInstance();
        settings.webSettings = webView.getSettings();
        settings.webSettings.setJavaScriptEnabled(true);
        if (b.chromeClient != null) webView.setWebChromeClient(b.chromeClient);
        client = b.viewClient != null ? b.viewClient : new WebViewClient();
        client.agentWeb = this;
        webView.setWebViewClient(client);
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public static Builder with(Fragment fragment) {
        return new Builder(fragment.requireActivity());
    }

    public WebView getWebView() {
        return webView;
    }

    public AbsAgentWebSettings getAgentWebSettings() {
        return settings;
    }

    public JsAccessEntrace getJsAccessEntrace() {
        return new JsAccessEntrace();
    }

    public JsInterfaceHolder getJsInterfaceHolder() {
        return (name, object) -> webView.addJavascriptInterface(object, name);
    }

    public WebLifeCycle getWebLifeCycle() {
        return new WebLifeCycle();
    }

    /** Back steps through the page history while there is one. */
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    void showError() {
        if (errorLayout == 0 || errorView != null) return;
        errorView = LayoutInflater.from(parent.getContext()).inflate(errorLayout, parent, false);
        View reload = errorView.findViewById(reloadId);
        (reload != null ? reload : errorView).setOnClickListener(v -> {
            parent.removeView(errorView);
            errorView = null;
            webView.reload();
        });
        parent.addView(errorView);
    }

    public interface JsInterfaceHolder {
        void addJavaObject(String name, Object object);
    }

    public class JsAccessEntrace {
        public void callJs(String js) {
            webView.evaluateJavascript(js, null);
        }

        public void quickCallJs(String method, String... params) {
            StringBuilder js = new StringBuilder(method).append('(');
            for (int i = 0; i < params.length; i++) {
                js.append(i == 0 ? "" : ",").append('\'').append(params[i]).append('\'');
            }
            callJs(js.append(')').toString());
        }
    }

    public class WebLifeCycle {
        public void onResume() {
            webView.onResume();
        }

        public void onPause() {
            webView.onPause();
        }

        public void onDestroy() {
            webView.destroy();
        }
    }

    /** One builder for every step of the real chain (parent, indicator, settings, create, ready, go). */
    public static class Builder {
        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams params;
        private WebChromeClient chromeClient;
        private WebViewClient viewClient;
        private AbsAgentWebSettings settings;
        private int errorLayout;
        private int reloadId;
        private AgentWeb agentWeb;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams params) {
            this.parent = parent;
            this.params = params;
            return this;
        }

        /**
         * The indicator, unknown-url, security, other-page and ready steps do nothing here,
         * whereas AgentWeb shows a progress bar and handles unknown schemes and security settings.
         */
        public Builder closeIndicator() {
            return this;
        }

        public Builder useDefaultIndicator(int color, int height) {
            return this;
        }

        public Builder interceptUnkownUrl() {
            return this;
        }

        public Builder setWebChromeClient(WebChromeClient client) {
            chromeClient = client;
            return this;
        }

        public Builder setWebViewClient(WebViewClient client) {
            viewClient = client;
            return this;
        }

        public Builder setAgentWebWebSettings(AbsAgentWebSettings s) {
            settings = s;
            return this;
        }

        public Builder setSecurityType(SecurityType type) {
            return this;
        }

        public Builder setMainFrameErrorView(int layout, int clickId) {
            errorLayout = layout;
            reloadId = clickId;
            return this;
        }

        public Builder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) {
            return this;
        }

        public Builder createAgentWeb() {
            agentWeb = new AgentWeb(this);
            return this;
        }

        public Builder ready() {
            return this;
        }

        public AgentWeb go(String url) {
            agentWeb.webView.loadUrl(url);
            // the engine has loaded the page: its client hears so
            agentWeb.webView.post(() -> {
                // These calls come on a later main-loop turn, not when the page actually starts or
                // finishes loading; AgentWeb leaves these callbacks to the WebView itself.
                agentWeb.client.onPageStarted(agentWeb.webView, url, null);
                agentWeb.client.onPageFinished(agentWeb.webView, url);
            });
            return agentWeb;
        }
    }
}
