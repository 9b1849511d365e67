package com.lanvelix.cbframework.webview.servlet;

import com.lanvelix.cbframework.taskexecutor.CBTask;

import org.json.JSONObject;

/** Native handler of a page's requests to one path ("browser.do", "server.do", ...). */
public interface CBServlet {

    /**
     * A singleton servlet returns itself, as in CBSingletonServletBase.
     */
    CBServlet getInstance();

    /** False when the servlet does not handle the request; the answer goes to task.success. */
    boolean handleRequest(CBServletRequest request, CBTask<JSONObject> task) throws Exception;

    /**
     * Both take the id of the request the task was made for.
     */
    void cancelRequest(String id);

    void markTimeout(String id);
}
