/*
 * Catches JavaScript prompt() calls from a CBJSWebView, parses both the message and the default
 * value as JSON, and hands them to that view's bridge. A parse or handler exception is logged and
 * the default WebChromeClient prompt handling runs instead.
 */
package com.lanvelix.cbframework.webview;

import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.lanvelix.cbframework.log.CBLogger;

import org.json.JSONObject;

/**
 * JSBridge processor of WebView (using prompt).
 */
class JsPromptClient extends WebChromeClient {
	final CBJSWebView webView;

	JsPromptClient(CBJSWebView webView) {
		this.webView = webView;
	}

	@Override
	public boolean onJsPrompt(WebView webView, String url, String message,
			String defaultValue, JsPromptResult result) {

		try {
			JSONObject cmdObject = new JSONObject(message);
			// The default value must also be valid JSON; if it is not, the whole call falls back
			// to the default handling.
			JSONObject objObject = new JSONObject(defaultValue);
			// true tells the WebView the prompt was answered; false lets it apply its default
			// prompt behaviour.
			return this.webView.getJsBridge().handleJsCommand(cmdObject,
					objObject, result);
		} catch (Exception exception) {
			CBLogger.t(exception);
			return super.onJsPrompt(webView, url, message, defaultValue,
					result);
		}
	}
}
