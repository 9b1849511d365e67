/*
 * Normalizes a JSON request from the web view. parseRequest reads its "url" field, and parseUrl
 * splits it with java.net.URI and rewrites scheme, host and path against defaults read once from
 * CBConstant.URL_BASE. Getters then expose the parts, the rebuilt url, the query parameters and
 * the raw JSON, and any parse failure surfaces as CBParseException.
 */
package com.lanvelix.cbframework.webview.servlet;

import com.lanvelix.cbframework.CBConstant;
import com.lanvelix.cbframework.common.exception.CBParseException;
import com.lanvelix.cbframework.common.util.CBQueryStringUtil;
import com.lanvelix.cbframework.log.CBLogger;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CBServletRequest {
	static private String defaultScheme;
	static private String basePath;
	static private String defaultHost;

	private JSONObject rawRequest;
	private String scheme; /* 协议 */
	private String host;
	private String path; /* 大小写敏感 */
	private String query;
	private String url;
	private Map<String, String> params;

	static {
		URI baseUri;
		try {
			baseUri = new URI(CBConstant.URL_BASE);
			defaultScheme = baseUri.getScheme();
			defaultHost = baseUri.getHost();
			// getPort is -1 when no port is written, so ":port" is appended only for an explicit
			// one; the same rule applies in parseUrl.
			if (0 < baseUri.getPort()) {
				defaultHost += ":" + baseUri.getPort();
			}
			// Drops the leading slash so that basePath + path joins without a doubled slash.
			basePath = baseUri.getPath().substring(1);
		} catch (URISyntaxException e) {
			CBLogger.d("URL_BASE error! " + e.getMessage());
		}
	}

	public CBServletRequest(String strRequest) throws CBParseException {
		JSONObject jsonRequest;
		try {
			jsonRequest = new JSONObject(strRequest);
		} catch (JSONException e) {
			throw new CBParseException("解析request失败");
		}
		parseRequest(jsonRequest);
	}

	public CBServletRequest(JSONObject jsonRequest) throws CBParseException {
		parseRequest(jsonRequest);
	}

	private void parseUrl(String strUrl) throws Exception {
		URI uri = new URI(strUrl);
		scheme = uri.getScheme();
		host = uri.getHost();
		if (0 < uri.getPort()) {
			host += ":" + uri.getPort();
		}
		path = uri.getPath();
		query = uri.getQuery();

		// Opaque URIs have a null path, so this throws, and parseRequest turns that into
		// CBParseException.
		if (path.startsWith("/")) {
			path = path.substring(1);
		}

		// Example: "list?a=1" has no scheme, so url becomes defaultScheme + "://" + defaultHost +
		// "/" + basePath + "list?a=1".
		if (scheme == null || "server".equals(scheme)) {
			scheme = defaultScheme;
			host = defaultHost;
			path = basePath + path;
		} else if ("client".equals(scheme)) {
			host = "";
		} else if ("http".equals(scheme) || "https".equals(scheme)) {
			// Only http or https aimed at the base host keeps its scheme, and the comparison
			// includes the port.
			if (!defaultHost.equals(host)) {
				scheme = "block";
			}
		} else {
			scheme = "block";
		}

		url = String.format("%s://%s/%s", scheme, host, path);
		// A missing query becomes "", so getQuery and toMap get an empty string rather than null,
		// and no "?" is added to url.
		if (query == null) {
			query = "";
		} else {
			url += "?" + query;
		}

		params = CBQueryStringUtil.toMap(query);
	}

	private void parseRequest(JSONObject jsonRequest) throws CBParseException {
		rawRequest = jsonRequest;
		try {
			parseUrl(rawRequest.optString("url", ""));
		} catch (Exception e) {
			throw new CBParseException("解析request失败");
		}
	}

	/**
	 * Null when "data" is absent or is not a JSON object.
	 */
	public JSONObject getData() {
		return rawRequest.optJSONObject("data");
	}

	public String getHost() {
		return host;
	}

	public String getId() {
		return rawRequest.optString("_id_", null);
	}

	public String getParameter(String name) {
		if (params != null) {
			return params.get(name);
		}
		return null;
	}

	public String getPath() {
		return path;
	}

	public String getQuery() {
		return query;
	}

	public JSONObject getRawRequest() {
		return rawRequest;
	}

	public String getScheme() {
		return scheme;
	}

	public String getUrl() {
		return url;
	}
}
