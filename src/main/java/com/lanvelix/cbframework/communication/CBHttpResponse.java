/*
 * Copies the connection's header map into a list of headers with canonical names. While copying,
 * it takes the JSESSIONID value from any Set-Cookie header into a static field that CBHttpRequest
 * reads for later requests. That session id is shared across the process: the latest response that
 * sets it wins, and nothing here clears it.
 */
package com.lanvelix.cbframework.communication;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

/**
 * A reply of the bank: its headers (names in canonical form, "Service-Number") and body. The
 * session id is the JSESSIONID cookie the bank set, kept for the requests that follow.
 */
public class CBHttpResponse {

    /**
     * volatile, so a value written while reading a response on one thread is seen by requests on
     * other threads.
     */
    private static volatile String sessionId;

    private final List<Header> headers = new ArrayList<Header>();
    private final byte[] body;

    CBHttpResponse(Map<String, List<String>> fields, byte[] body) {
        this.body = body;
        for (Map.Entry<String, List<String>> field : fields.entrySet()) {
            // HttpURLConnection keys the status line under a null name, which is not a header.
            if (field.getKey() == null) {
                continue;
            }
            for (String value : field.getValue()) {
                headers.add(new BasicHeader(canonical(field.getKey()), value));
                if ("set-cookie".equalsIgnoreCase(field.getKey())) {
                    // Each ';'-separated part is checked, so "JSESSIONID=ab12; Path=/" yields
                    // "ab12".
                    for (String part : value.split(";")) {
                        part = part.trim();
                        if (part.startsWith("JSESSIONID=")) {
                            sessionId = part.substring("JSESSIONID=".length());
                        }
                    }
                }
            }
        }
    }

    static String currentSessionId() {
        return sessionId;
    }

    /**
     * Lowercases the name, then uppercases the first letter of each dash-separated part. The -1
     * limit keeps empty parts, so "content--TYPE" becomes "Content--Type".
     */
    private static String canonical(String name) {
        StringBuilder sb = new StringBuilder();
        for (String part : name.toLowerCase(Locale.US).split("-", -1)) {
            if (sb.length() > 0) {
                sb.append('-');
            }
            sb.append(part.isEmpty() ? part : Character.toUpperCase(part.charAt(0)) + part.substring(1));
        }
        return sb.toString();
    }

    /**
     * Returns the shared session id, not one tied to this response.
     */
    public String getSessionId() {
        return sessionId;
    }

    /** The first header of that name (names compare without case). */
    public String getHeader(String name) {
        for (Header header : headers) {
            if (header.getName().equalsIgnoreCase(name)) {
                return header.getValue();
            }
        }
        return null;
    }

    public Header[] getAllHeaders() {
        return headers.toArray(new Header[0]);
    }

    public byte[] getBody() {
        return body;
    }
}
