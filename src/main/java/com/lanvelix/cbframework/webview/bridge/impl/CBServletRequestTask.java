/*
 * Wraps one page request as a CBTask that its servlet completes. doTask hands the request and this
 * task to the servlet, which answers through the task. A refusal or a thrown exception becomes
 * error. A second listener added in the constructor passes the task's timeout and cancel on to the
 * servlet by request id, alongside the listener given in.
 */
package com.lanvelix.cbframework.webview.bridge.impl;

import com.lanvelix.cbframework.taskexecutor.CBTask;
import com.lanvelix.cbframework.taskexecutor.CBTaskListener;
import com.lanvelix.cbframework.webview.servlet.CBServlet;
import com.lanvelix.cbframework.webview.servlet.CBServletRequest;

import org.json.JSONObject;

/** A page's request run by its servlet; the servlet completes the task (success or error). */
class CBServletRequestTask extends CBTask<JSONObject> {

    final CBJSBridgeBaseImp bridge;
    private final CBServlet servlet;
    private final CBServletRequest request;

    CBServletRequestTask(CBJSBridgeBaseImp bridge, CBTaskListener<JSONObject> listener, final CBServlet servlet,
            final CBServletRequest request) {
        super(listener);
        this.bridge = bridge;
        this.servlet = servlet;
        this.request = request;
        // This lets the servlet drop its own work for the request. CBSingletonServletBase
        // implements both of these methods as empty.
        addTaskListener(new CBTaskListener<JSONObject>() {
            @Override
            public void onTimeout() {
                servlet.markTimeout(request.getId());
            }

            @Override
            public void onCancel() {
                servlet.cancelRequest(request.getId());
            }
        });
    }

    @Override
    public JSONObject doTask() {
        try {
            if (!servlet.handleRequest(request, this)) {
                // False means no servlet answer will come, so the task fails with a null
                // exception. ServletResponseListener turns that into the error "error".
                error(null);
            }
        } catch (Exception e) {
            error(e);
        }
        // The answer does not come back here; the servlet delivers it through the task, so this
        // null says nothing about success.
        return null;
    }
}
