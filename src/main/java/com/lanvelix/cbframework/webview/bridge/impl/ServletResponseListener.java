/*
 * Turns a servlet task's outcome into a response message for the page. The message carries the
 * result's fields, or an empty object on failure, plus "responseId" set to the request id and
 * "error" when the task failed.
 */
package com.lanvelix.cbframework.webview.bridge.impl;

import com.lanvelix.cbframework.taskexecutor.CBTaskListener;

import org.json.JSONObject;

/** Sends a servlet's answer (or its error) back to the page as the response to its request. */
class ServletResponseListener extends CBTaskListener<JSONObject> {

    final CBJSBridgeBaseImp bridge;
    private final String requestId;

    ServletResponseListener(CBJSBridgeBaseImp bridge, String requestId) {
        this.bridge = bridge;
        this.requestId = requestId;
    }

    private void respond(JSONObject body, String error) {
        try {
            // The body is rebuilt from its string form before the new keys are added. A null body,
            // as on every failure path, starts empty.
            JSONObject message = body == null ? new JSONObject() : new JSONObject(body.toString());
            // Example: result {"ok":1} for request "7" goes out as {"ok":1,"responseId":"7"}, and
            // a timeout goes out as {"responseId":"7","error":"timeout"}.
            message.put("responseId", requestId);
            if (error != null) {
                message.put("error", error);
            }
            bridge.sendToPage(message);
        } catch (Exception ignore) {
        }
    }

    @Override
    public void onSuccess(JSONObject result) {
        respond(result, null);
    }

    @Override
    public void onError(Exception e) {
        // A null exception, as CBServletRequestTask sends on a refusal, gives "error". A null
        // message becomes "null" through String.valueOf.
        respond(null, e == null ? "error" : String.valueOf(e.getMessage()));
    }

    @Override
    public void onTimeout() {
        respond(null, "timeout");
    }
}
