package com.just.agentweb;

/** Stand-in for AgentWeb's WebChromeClient (com.just.agentweb, not served). */
public class WebChromeClient extends android.webkit.WebChromeClient {
}
