/*
 * Serves browser-control requests chosen by the "act" query parameter. Most actions are wrapped in
 * runnables handed to CBInvokeLater.post, and the task is completed with an empty body right after
 * posting rather than from inside the runnable. bindJSWebview stores the web view and also binds
 * CBDialogManager to its context.
 */
package com.lanvelix.cbframework.webview.servlet.impl;

import com.lanvelix.cbframework.common.util.CBInvokeLater;
import com.lanvelix.cbframework.log.CBLogger;
import com.lanvelix.cbframework.taskexecutor.CBTask;
import com.lanvelix.cbframework.ui.CBDialogManager;
import com.lanvelix.cbframework.webview.CBJSWebView;
import com.lanvelix.cbframework.webview.servlet.CBJSWebviewAware;
import com.lanvelix.cbframework.webview.servlet.CBServlet;
import com.lanvelix.cbframework.webview.servlet.CBServletRequest;
import com.lanvelix.cbframework.webview.servlet.CBSingletonServletBase;

import org.json.JSONObject;

public class CBBrowserServlet extends CBSingletonServletBase implements
		CBJSWebviewAware {

	CBJSWebView webview;

	public CBBrowserServlet() {
	}

	@Override
	public void bindJSWebview(CBJSWebView jsWebview) {
		webview = jsWebview;
		CBDialogManager.bindContext(webview.getContext());
	}

	@Override
	public void cancelRequest(String id) {
	}

	@Override
	public CBServlet getInstance() {
		return this;
	}

	@Override
	public boolean handleRequest(CBServletRequest request,
			CBTask<JSONObject> task) throws Exception {
		String act = request.getParameter("act");
		JSONObject body = new JSONObject();
		CBLogger.d("----->" + act);
		JSONObject data = request.getData();
		Runnable runnable = null;
		if ("init".equals(act)) {
			runnable = new InitRunnable(this,body);
			CBInvokeLater.post(runnable);
		} else if ("ready".equals(act)) {
			runnable = new ReadyRunnable(this);
			CBInvokeLater.post(runnable);
		} else if ("setTitle".equals(act)) {
			// setTitle and msgbox need a "data" object; without it the task fails with a null
			// error and the request still counts as handled.
			if (data == null) {
				task.error(null);
				return true;
			}
			runnable = new SetTitleRunnable(this,data);
			CBInvokeLater.post(runnable);
		} else if ("msgbox".equals(act)) {
			if (data == null) {
				task.error(null);
				return true;
			}
			// Shown directly instead of being posted through CBInvokeLater.
			CBDialogManager.showMsgDlg(data.optString("title", ""),
					data.optString("message", ""));
		} else if ("confirm".equals(act)
				|| "input".equals(act)) {
		} else if ("close".equals(act)) {
			runnable = new CloseRunnable(this);
			CBInvokeLater.post(runnable);
		} else if ("openUrl".equals(act)) {
			// Without "data", openUrl and loadUrl post nothing but still report success below.
			if (data != null) {
				String url = data.optString("url", "");
				runnable = new OpenUrlRunnable(this,url,data);
				CBInvokeLater.post(runnable);
			}
		} else if ("loadUrl".equals(act)) {
			if (data != null) {
				String url = data.optString("url", "");
				runnable = new LoadUrlRunnable(this,url,data);
				CBInvokeLater.post(runnable);
			}
		} else {
			// Unknown acts return false without touching the task.
			return false;
		}
		// Reached by every handled act except a data-less setTitle or msgbox, including confirm
		// and input, which do nothing.
		task.success(body);
		return true;
	}

	@Override
	public void markTimeout(String id) {
	}
}
