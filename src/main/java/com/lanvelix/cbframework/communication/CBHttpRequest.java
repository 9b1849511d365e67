/*
 * Makes one blocking HttpURLConnection call. It sends a POST with a JSON content type when a body
 * is given, or a GET otherwise, and adds the JSESSIONID cookie last recorded by CBHttpResponse. A
 * 2xx reply becomes a CBHttpResponse holding all headers and the full body; building that response
 * records any new session cookie. Other statuses throw CBException MPCM001, and any other failure
 * is wrapped as MPCM002.
 */
package com.lanvelix.cbframework.communication;

import com.lanvelix.cbframework.common.exception.CBException;
import com.lanvelix.cbframework.common.util.CBStreamOperator;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One HTTP exchange with the bank: a POST of a package (or a GET of a file), carrying the
 * session's cookie.
 */
public class CBHttpRequest {

    private final String url;
    private final byte[] body;

    public CBHttpRequest(String url, byte[] body) {
        this.url = url;
        this.body = body;
    }

    public String getUrl() {
        return url;
    }

    /** Sends the request; a status other than 2xx is an error. */
    public CBHttpResponse execute() throws CBException {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Allows thirty seconds to connect and sixty seconds for each read.
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(60000);
            String session = CBHttpResponse.currentSessionId();
            if (session != null) {
                conn.setRequestProperty("Cookie", "JSESSIONID=" + session);
            }
            if (body != null) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                OutputStream out = conn.getOutputStream();
                out.write(body);
                CBStreamOperator.close(out);
            }
            int status = conn.getResponseCode();
            // Integer division keeps only the status class: 204/100 = 2 passes, while 302/100 = 3
            // throws.
            if (status / 100 != 2) {
                throw new CBException("MPCM001: HTTP " + status);
            }
            InputStream in = conn.getInputStream();
            // getInputStreamBytes closes the stream, and the finally block disconnects the
            // connection.
            return new CBHttpResponse(conn.getHeaderFields(), CBStreamOperator.getInputStreamBytes(in, true));
        } catch (CBException e) {
            throw e;
        } catch (Exception e) {
            throw new CBException(e, "MPCM002");
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
