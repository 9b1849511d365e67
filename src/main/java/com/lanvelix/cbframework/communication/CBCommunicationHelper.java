/*
 * Sends business requests and downloads files over HTTP. businessRequest builds a request package
 * from the session manager and client key store singletons and posts its JSON through
 * CBHttpRequest. It then hands the exchange to CBSessionManager and parses the reply into a fresh
 * package built with the same singletons. fileDownload streams a file into a temporary file beside
 * its target under PATH_RELEASE, renames it into place only when it arrived whole, and reports
 * progress to an optional listener. Both methods resolve addresses the same way and turn
 * unexpected failures into CBException, passing their own CBException through unchanged.
 */
package com.lanvelix.cbframework.communication;

import com.lanvelix.cbframework.CBConstant;
import com.lanvelix.cbframework.common.exception.CBException;
import com.lanvelix.cbframework.common.util.CBStreamOperator;
import com.lanvelix.cbframework.security.CBClientKeyStore;
import com.lanvelix.cbframework.security.CBComPackage;
import com.lanvelix.cbframework.security.CBDataPackage;
import com.lanvelix.cbframework.security.CBSessionManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Talks to the bank: a business request goes out as a package (CBComPackage) whose business part
 * is encrypted (3DES with the session's key by default, RSA with the certificate for the
 * handshake); every reply updates the session before its package is read. Relative addresses are
 * taken from CBConstant.URL_BASE.
 */
public class CBCommunicationHelper {

    public static CBComPackage businessRequest(String url, JSONObject business) throws CBException {
        return businessRequest(url, business, CBDataPackage.FLAG_ENCRYPT_3DES);
    }

    public static CBComPackage businessRequest(String url, JSONObject business, int encryptFlag) throws CBException {
        try {
            CBComPackage request = new CBComPackage(CBSessionManager.INSTANCE, CBClientKeyStore.INSTANCE);
            request.getDataPackage().setEncryptFlag(encryptFlag);
            // With no business object, the package goes out without business bytes.
            if (business != null) {
                request.getDataPackage().setBusiness(business.toString().getBytes("UTF-8"));
            }
            CBHttpRequest httpRequest = new CBHttpRequest(resolve(url), request.toJSONString().getBytes("UTF-8"));
            CBHttpResponse httpResponse = httpRequest.execute();
            // This runs before the reply package is created and parsed, so that parse sees the
            // session as this reply left it.
            CBSessionManager.updateSession(httpRequest, httpResponse);
            CBComPackage response = new CBComPackage(CBSessionManager.INSTANCE, CBClientKeyStore.INSTANCE);
            response.parseJSONString(new String(httpResponse.getBody(), "UTF-8"));
            return response;
        } catch (CBException e) {
            throw e;
        } catch (Exception e) {
            throw new CBException(e, "MPCM003");
        }
    }

    /** Fetches a resource file of the bank into PATH_RELEASE. */
    public static void fileSync(String name) throws CBException {
        fileDownload(name, null);
    }

    public static void fileDownload(String name, CBFileDownloadListener listener) throws CBException {
        HttpURLConnection conn = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            conn = (HttpURLConnection) new URL(resolve(name)).openConnection();
            // Any status outside 200–299 fails before a file is touched, so a 404 leaves the old
            // file in place.
            if (conn.getResponseCode() / 100 != 2) {
                throw new CBException("MPCM004: HTTP " + conn.getResponseCode());
            }
            // getContentLength gives -1 when the server sends no length; in that case progress is
            // not reported and completeness is not checked.
            long total = conn.getContentLength();
            File file = new File(CBConstant.PATH_RELEASE + name);
            file.getParentFile().mkdirs();
            // Writing goes to a ".tmp" sibling, so a short download never replaces the existing
            // file.
            File temp = new File(file.getPath() + ".tmp");
            in = conn.getInputStream();
            out = new FileOutputStream(temp);
            byte[] buf = new byte[8192];
            long current = 0;
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
                current += n;
                if (listener != null && total > 0) {
                    listener.onData(total, current);
                }
            }
            // The stream is closed here, before the length check and the rename, so every byte is
            // on disk. out is then nulled so that finally does not close it twice.
            out.close();
            out = null;
            // Example: a length of 5000 with 4096 bytes received deletes the temporary file and
            // throws.
            if (total >= 0 && current != total) {
                temp.delete();
                throw new CBException("MPCM005: incomplete " + current + "/" + total);
            }
            if (!temp.renameTo(file)) {
                temp.delete();
                throw new CBException("MPCM005: cannot replace " + file.getPath());
            }
        } catch (CBException e) {
            throw e;
        } catch (Exception e) {
            throw new CBException(e, "MPCM005");
        } finally {
            CBStreamOperator.close(in);
            CBStreamOperator.close(out);
            if (conn != null) {
                conn.disconnect();
            }
        }
        // Reached only after a successful rename, since every failure throws first.
        if (listener != null) {
            listener.onFinish();
        }
    }

    private static String resolve(String url) {
        // An absolute http or https URL is kept. Anything else is appended to URL_BASE with no
        // separator added, so "a/b.json" becomes URL_BASE followed directly by "a/b.json".
        return url.startsWith("http://") || url.startsWith("https://") ? url : CBConstant.URL_BASE + url;
    }
}
