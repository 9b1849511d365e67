/*
 * Completes the login task that CBSessionServlet parks while the user logs in, as events arrive
 * from CBMessageCenter.
 */
package com.lanvelix.cbframework.webview.servlet.impl;

import com.lanvelix.cbframework.CBFrameworkListener;
import com.lanvelix.cbframework.messagecenter.CBMessageCenter;

import org.json.JSONException;
import org.json.JSONObject;

class SessionListenerAdapter implements CBFrameworkListener.SessionEventListener {

	final CBSessionServlet servlet;

	SessionListenerAdapter(CBSessionServlet servlet) {
		this.servlet = servlet;
	}

	@Override
	public void onSessionEvent(int eventID, Object arg) {
		if (servlet.task != null) {
			JSONObject body = new JSONObject();
			try {
				// Only EVENT_LOGINSUCCESS and EVENT_LOGINCANCELED complete the task, with "1" and "0"; other events
				// leave it pending.
				if (eventID == CBMessageCenter.EVENT_LOGINSUCCESS) {
					body.put("data", "1");
					servlet.task.success(body);
				} else if (eventID == CBMessageCenter.EVENT_LOGINCANCELED) {
					body.put("data", "0");
					servlet.task.success(body);
				}else{
					return;
				}
				// Clearing the task makes later events ignore it; if building the body throws, the
				// catch below leaves the task pending.
				servlet.task = null;
			} catch (JSONException e) {
			}
		}
	}
}
