/*
 * Turns security keyboard events into progress replies on the task held by CBKeyboardServlet,
 * tagged with an optype: 0 popup, 1 input, 2 delete, 3 done or cancel.
 */
package com.lanvelix.cbframework.webview.servlet.impl;

import com.lanvelix.cbframework.securitykeyboard.CBSecurityKeyboardListener;

import org.json.JSONObject;

class KeyboardListenerAdapter implements CBSecurityKeyboardListener {

	final CBKeyboardServlet servlet;

	KeyboardListenerAdapter(CBKeyboardServlet servlet) {
		this.servlet = servlet;
	}

	/**
	 * Does nothing without a pending task; isDone marks the final reply, which is sent only for
	 * optype 3.
	 */
	private void sendResult(int optype, boolean sendValue, boolean isDone) {
		if (servlet.task == null)
			return;
		JSONObject result = new JSONObject();
		try {
			JSONObject data = new JSONObject();
			data.put("optype", optype);
			if (sendValue)
				data.put("value", servlet.keyboard.getValue());
			result.put("data", data);
			// JSWebview回调
			servlet.task.success(result, isDone);
		} catch (Exception e) {
			servlet.task.error(e);
		}
	}

	@Override
	public void onCancel() {
		this.onDone();
	}

	@Override
	public void onDelete() {
		sendResult(2, true, false);
	}

	@Override
	public void onDone() {
		sendResult(3, true, true);
		servlet.hideSecurityKeyboard();
	}

	@Override
	public void onInput(char value) {
		// The typed char is not sent; value carries the keyboard's whole current value.
		sendResult(1, true, false);
	}

	@Override
	public void onKeyboardPopup() {
		sendResult(0, false, false);
	}

}
