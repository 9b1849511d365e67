/*
 * Base JS bridge that enables JavaScript, tracks page readiness, and moves JSON messages in both
 * directions. onPageLoad starts a 5-second readiness timer, and onPageReady stops it and allows
 * outgoing commands. Outgoing commands get a random requestId and are stored in pendingRequests.
 * Incoming messages are normalised to _type_ and _id_: requests are routed to a servlet task, and
 * responses complete the pending command with the same id.
 */
package com.lanvelix.cbframework.webview.bridge.impl;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.lanvelix.cbframework.common.exception.CBParseException;
import com.lanvelix.cbframework.common.util.CBInvokeLater;
import com.lanvelix.cbframework.log.CBLogger;
import com.lanvelix.cbframework.taskexecutor.CBTask;
import com.lanvelix.cbframework.taskexecutor.CBTaskExecuteService;
import com.lanvelix.cbframework.taskexecutor.CBTaskListener;
import com.lanvelix.cbframework.webview.CBJSWebView;
import com.lanvelix.cbframework.webview.bridge.CBJSBridge;
import com.lanvelix.cbframework.webview.servlet.CBJSWebviewAware;
import com.lanvelix.cbframework.webview.servlet.CBServlet;
import com.lanvelix.cbframework.webview.servlet.CBServletManager;
import com.lanvelix.cbframework.webview.servlet.CBServletRequest;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSBridge base implement.
 */
public abstract class CBJSBridgeBaseImp implements CBJSBridge {
	WebView webView;
	JSBridgeListener listener;

	private boolean pageReady;
	private PageTimer pageTimer;

	/**
	 * Synchronized because command tasks add entries while dispatchMessage reads them; an entry is
	 * removed here only when its task is cancelled.
	 */
	Map<String, CBTask<JSONObject>> pendingRequests = Collections
			.synchronizedMap(new HashMap<String, CBTask<JSONObject>>());
	Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Registers itself in pendingRequests at construction, so sendCommand needs no reference to it
	 * afterwards.
	 */
	private class CommandTask extends CBTask {
		private JSONObject command;
		String requestId;

		public CommandTask(CBTaskListener<JSONObject> listener,
				JSONObject command) {
			this.command = command;
			this.requestId = UUID.randomUUID().toString();
			pendingRequests.put(requestId, this);
			addTaskListener(new CBTaskListener<JSONObject>() {
				@Override
				public void onCancel() {
					pendingRequests.remove(requestId);
				}
			});
			// The timeout comes from the command's "timeout" field, 200 when absent; tasks run on
			// the "default" queue.
			init(listener, command.optInt("timeout", 200), "default");
		}

		@Override
		public Object doTask() {
			// Sends the command and returns null; the real result arrives later as a response
			// message carrying the same id.
			return notifyStart();
		}

		public JSONObject notifyStart() {
			try {
				// The page's reply is expected to carry this id back as responseId, which
				// dispatchMessage matches against pendingRequests.
				command.put("requestId", requestId);
				sendToPage(command);
			} catch (JSONException e) {
				CBLogger.t(e);
			}
			return null;
		}
	}

	private class PageTimer {
		private Runnable timeoutTask = new Runnable() {
			@Override
			public void run() {
				// Fires 5000 ms after schedule and reports not-ready only if onPageReady has not
				// run in the meantime.
				if (!pageReady) {
					listener.onJsBridgeNotReady();
				}
			}
		};
		boolean finished = false;
		long delay;

		public void schedule() {
			delay = 5000;
			handler.postDelayed(timeoutTask, delay);
		}

		public void complete() {
			delay = 0;
			handler.removeCallbacks(timeoutTask);
		}

		public void cancel() {
			delay = -1;
			handler.removeCallbacks(timeoutTask);
		}
	}

	final void sendToPage(JSONObject message) {
		// The JSON is passed as a quoted string literal, so {"a":1} is sent as
		// CBUI.Bridge.sendMessage("{\"a\":1}").
		doJs(String.format("%s(%s)", "CBUI.Bridge.sendMessage",
				JSONObject.quote(message.toString())));
	}

	public CBJSBridgeBaseImp(WebView webView, JSBridgeListener listener) {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		this.webView = webView;
		this.listener = listener;
	}

	@Override
	public void onPageLoad() {
		// Each load resets readiness and cancels any earlier timer, so a timer from a previous
		// page cannot fire.
		pageReady = false;
		if (pageTimer != null)
			pageTimer.cancel();
		pageTimer = new PageTimer();
		pageTimer.schedule();
	}

	@Override
	public void onPageReady() {
		// Must follow onPageLoad, because pageTimer is first created there.
		pageTimer.complete();
		pageReady = true;
	}

	protected JSONObject dispatchMessage(JSONObject message) {
		if (listener == null || message == null)
			return null;
		try {
			String messageId = null;
			String messageType = null;
			// Normalize responseId/requestId into _type_ and _id_
			messageId = (String) message.remove("responseId");
			if (messageId != null) {
				messageType = "response";
				message.put("_type_", messageType);
			} else {
				messageId = (String) message.remove("requestId");
				messageType = "request";
				message.put("_type_", messageType);
			}
			message.put("_id_", messageId);
			messageType = message.optString("_type_", null);
			messageId = message.optString("_id_", null);

			if (messageId != null && "request".equals(messageType)) {
				// Synchronous requests are not handled here; null makes the prompt bridge return
				// false.
				if (message.optBoolean("sync", false)) {
					return null;
				}
				CBTaskListener<JSONObject> taskListener = new ServletResponseListener(this, messageId);

				try {
					CBServletRequest request = null;
					CBServlet servlet = null;
					request = new CBServletRequest(message);
					String protocol = request.getScheme();
					String path = "";
					// The scheme picks the servlet path: "client" uses the request path, http and
					// https use "server.do", and any other scheme reports an error.
					if ("client".equals(protocol)) {
						path = request.getPath();
					} else if ("https".equals(protocol)
							|| "http".equals(protocol)) {
						path = "server.do";
					} else {
						taskListener.onError(null);
						return null;
					}
					servlet = CBServletManager.getServlet(path);
					// A missing servlet, or one with no instance, fails the request with a null
					// error.
					if (servlet == null || servlet.getInstance() == null) {
						taskListener.onError(null);
						return null;
					}
					CBServlet instance = servlet.getInstance();
					if (servlet instanceof CBJSWebviewAware) {
						((CBJSWebviewAware) servlet)
								.bindJSWebview((CBJSWebView) webView);
					}
					CBServletRequestTask task = new CBServletRequestTask(
							this, taskListener, instance, request);
					// Runs the servlet on the "default" queue, then gives the listener the message
					// and its task.
					CBTaskExecuteService.excute("default", task);
					listener.onAsyncJsCommand(message, task);
				} catch (CBParseException e) {
					taskListener.onError(e);
				}
			} else if (messageId != null && "response".equals(messageType)) {
				// The response is matched to the pending command by id; unknown ids are dropped.
				CBTask<JSONObject> task = pendingRequests.get(messageId);
				if (task != null) {
					task.success(message);
				}
			} else if (messageId != null && "cancel".equals(messageType)) {

			} else if (messageId != null && "timeout".equals(messageType)) {

			}
		} catch (JSONException e) {
		}
		// Returns null on every path, including after successful dispatch.
		return null;
	}

	@Override
	public void doJs(final String js) {
		CBInvokeLater.post(new Runnable() {
			@Override
			public void run() {
				// Runs the script by loading it as a javascript: URL, deferred through
				// CBInvokeLater.
				webView.loadUrl("javascript:" + js);
			}
		});
	}

	@Override
	public JSONObject sendCommand(JSONObject message) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void sendCommand(JSONObject message,
			CBTaskListener<JSONObject> listener) {
		// Commands are sent only after onPageReady; before that, the caller's onTimeout runs at
		// once and nothing is sent.
		if (pageReady) {
			new CommandTask(listener, message);
		} else {
			listener.onTimeout();
		}
	}
}
