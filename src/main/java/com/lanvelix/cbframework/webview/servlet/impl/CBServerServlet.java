/*
 * Forwards a web view request to the business server through
 * CBCommunicationHelper.businessRequest, using the request's normalized url and its "data" object.
 * It replies with the server's business bytes, parsed as JSON, under "data".
 */
package com.lanvelix.cbframework.webview.servlet.impl;

import com.lanvelix.cbframework.communication.CBCommunicationHelper;
import com.lanvelix.cbframework.log.CBLogger;
import com.lanvelix.cbframework.security.CBComPackage;
import com.lanvelix.cbframework.taskexecutor.CBTask;
import com.lanvelix.cbframework.webview.servlet.CBServletRequest;
import com.lanvelix.cbframework.webview.servlet.CBSingletonServletBase;

import org.json.JSONObject;

public class CBServerServlet extends CBSingletonServletBase {
	
	@Override
	public boolean handleRequest(CBServletRequest request,CBTask<JSONObject> task) throws Exception {
		CBLogger.d("------->CBServerServlet");
		JSONObject data;
		try{
			data = request.getData();
		}catch(Exception e){
			data = new JSONObject();
		}
		JSONObject result = new JSONObject();
		
		try {
			CBComPackage cbcp = CBCommunicationHelper.businessRequest(request.getUrl(), data);
			// The bytes are decoded with the platform default charset; any failure here or in the
			// call returns false with no reply on the task.
			result.put("data", new JSONObject(new String(cbcp.getDataPackage().getBusiness())));
		} catch (Exception e) {
			return false;
		}

		task.success(result);
		return true;
	}
}
