package com.just.agentweb;

import android.webkit.WebSettings;

/** Stand-in for AgentWeb's settings holder (com.just.agentweb, not served): the WebView's own WebSettings. */
public class AbsAgentWebSettings {
    WebSettings webSettings;

    public static AbsAgentWebSettings getInstance() {
        return new AbsAgentWebSettings();
    }

    public WebSettings getWebSettings() {
        return webSettings;
    }
}
