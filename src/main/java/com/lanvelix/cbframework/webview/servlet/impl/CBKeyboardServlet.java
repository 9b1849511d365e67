/*
 * Shows and hides the security keyboard for the web view. A "show" request keeps its task in a
 * field instead of answering it. The KeyboardListenerAdapter created in the constructor then
 * streams keyboard events back through that task until hideSecurityKeyboard clears it.
 */
package com.lanvelix.cbframework.webview.servlet.impl;

import com.lanvelix.cbframework.CBFramework;
import com.lanvelix.cbframework.common.util.CBInvokeLater;
import com.lanvelix.cbframework.log.CBLogger;
import com.lanvelix.cbframework.securitykeyboard.CBSecurityKeyboard;
import com.lanvelix.cbframework.securitykeyboard.CBSecurityKeyboardListener;
import com.lanvelix.cbframework.taskexecutor.CBTask;
import com.lanvelix.cbframework.webview.CBJSWebView;
import com.lanvelix.cbframework.webview.servlet.CBJSWebviewAware;
import com.lanvelix.cbframework.webview.servlet.CBServletRequest;
import com.lanvelix.cbframework.webview.servlet.CBSingletonServletBase;

import org.json.JSONObject;

public class CBKeyboardServlet extends CBSingletonServletBase implements
		CBJSWebviewAware {

	CBJSWebView webview;
	CBSecurityKeyboardListener listener;
	CBSecurityKeyboard keyboard;
	CBTask<JSONObject> task;

	public CBKeyboardServlet() {
		listener = new KeyboardListenerAdapter(this);
	}

	@Override
	public void bindJSWebview(CBJSWebView jsWebview) {
		webview = jsWebview;
	}

	@Override
	public boolean handleRequest(CBServletRequest request,
			CBTask<JSONObject> task) throws Exception {
		String act = request.getParameter("act");
		JSONObject body = new JSONObject();
		CBLogger.d("----->" + act);
		Runnable runnable = null;
		if("show".equals(act)) {
			keyboard = CBFramework.getSecurityKeyboard();
			// A later "show" replaces the stored task, so only the newest caller receives events.
			this.task = task;
			runnable = new ShowKeyboardRunnable(this);
			CBInvokeLater.post(runnable);
		} else if("hide".equals(act)) {
			// The task passed with "hide" is never completed here.
			runnable = new HideKeyboardRunnable(this);
			CBInvokeLater.post(runnable);
		} else {
			return false;
		}
		return true;
	}
	
	/**
	 * Does nothing when no keyboard is held; clearing task makes the adapter's sendResult ignore
	 * further events.
	 */
	public void hideSecurityKeyboard(){
		if (keyboard != null) {
			keyboard.hide();
			keyboard = null;
			task=null;
		}
	}
}
