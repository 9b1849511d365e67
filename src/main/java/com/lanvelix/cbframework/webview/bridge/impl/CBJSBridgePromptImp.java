/*
 * Prompt-based bridge: the injected page object turns sendMessage(cmd) into prompt(cmd, "{}"), and
 * JsPromptClient passes both values to handleJsCommand. The command goes through dispatchMessage,
 * and the prompt is confirmed only when that returns a non-null object.
 */
package com.lanvelix.cbframework.webview.bridge.impl;

import android.webkit.JsPromptResult;
import android.webkit.WebView;

import com.lanvelix.cbframework.log.CBLogger;
import com.lanvelix.cbframework.webview.bridge.CBJSBridge;

import org.json.JSONObject;

/**
 * JSBridge implement using WebChromeClient signaled by js function 'prompt'.
 */
public class CBJSBridgePromptImp extends CBJSBridgeBaseImp {
	

	public CBJSBridgePromptImp(WebView webView, CBJSBridge.JSBridgeListener listener) {
		super(webView, listener);
	}

	@Override
	public boolean handleJsCommand(JSONObject cmdObject,
			JSONObject objObject, Object data) {

		// Only a JsPromptResult can be answered here; in every other case false is returned,
		// leaving the prompt to the WebView's default handling.
		if (cmdObject != null && data instanceof JsPromptResult) {
			JsPromptResult promptResult = (JsPromptResult) data;
			JSONObject js = dispatchMessage(cmdObject);
			if (js != null) {
				// The confirmed text becomes the return value of prompt() in the page.
				promptResult.confirm(js.toString());
				return true;
			}
		}
		return false;
	}

	@Override
	public void onPageLoad() {
		// The base reset comes first, and the injected code defines the object only when it is
		// missing, so an existing bridge object on the page is kept.
		super.onPageLoad();
		String jsCode = "if(typeof(WebViewJavascriptBridge)!=='object'){"
				+ "WebViewJavascriptBridge={"
				+ "sendMessage:function(cmd){var opt={};prompt(cmd,JSON.stringify(opt));}"
				+ "}" + "}";
		CBLogger.d("---->injectBridgeCode");
		doJs(jsCode);
	}

}
