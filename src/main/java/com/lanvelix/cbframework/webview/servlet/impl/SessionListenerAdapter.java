package com.lanvelix.cbframework.webview.servlet.impl;

import com.lanvelix.cbframework.CBFrameworkListener;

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
				// Only events 3008 and 3009 complete the task, with "1" and "0"; other events
				// leave it pending.
				if (eventID == 3008) {
					body.put("data", "1");
					servlet.task.success(body);
				} else if (eventID == 3009) {
					body.put("data", "0");
					servlet.task.success(body);
				}else{
					return;
				}
				// Cleared so a later event cannot complete the same task twice.
				servlet.task = null;
			} catch (JSONException e) {
			}
		}
	}
}
