package com.lanvelix.cbframework.webview.servlet.impl;

import com.lanvelix.cbframework.CBFramework;
import com.lanvelix.cbframework.log.CBLogger;
import com.lanvelix.cbframework.messagecenter.CBMessageCenter;
import com.lanvelix.cbframework.security.CBSessionManager;
import com.lanvelix.cbframework.taskexecutor.CBTask;
import com.lanvelix.cbframework.webview.servlet.CBServletRequest;
import com.lanvelix.cbframework.webview.servlet.CBSingletonServletBase;

import org.json.JSONObject;

/**
 * The listener registered in the constructor completes the pending login task once a session event
 * arrives.
 */
public class CBSessionServlet extends CBSingletonServletBase {

	CBTask<JSONObject> task;

	public CBSessionServlet() {
		CBMessageCenter.addListener(new SessionListenerAdapter(this));
	}

	@Override
	public boolean handleRequest(CBServletRequest request,
			CBTask<JSONObject> task) throws Exception {
		String act = request.getParameter("act");
		JSONObject body = new JSONObject();
		CBLogger.d("----->" + act);
		if ("getSessionState".equals(act)) {
			// STATE_LOGIN maps to "0", every other state maps to "1".
			body.put("data", CBSessionManager.getSessionState() == CBSessionManager.STATE_LOGIN ? "0" : "1");
		} else if ("login".equals(act)) {
			int sessionState = CBFramework.getSessionState();
			// In STATE_UNLOGIN the task is held and EVENT_LOGINREQUIRED is raised; in STATE_LOGINING nothing is sent;
			// other states answer at once with an empty body.
			if(sessionState == CBSessionManager.STATE_UNLOGIN){
				this.task = task;
				CBMessageCenter.riseFrameworkEvent(CBMessageCenter.EVENT_LOGINREQUIRED);
				return true;
			}else if(sessionState == CBSessionManager.STATE_LOGINING){
				return true;
			}
		} else if ("logout".equals(act)) {
		} else {
			return false;
		}
		task.success(body);
		return true;
	}
}
