/*
 * Parses a file's UTF-8 text as a JSON object. A read failure becomes JSONException "cannot read
 * <path>", and parse errors come from JSONObject.
 */
package com.lanvelix.cbframework.common.util;

import org.json.JSONException;
import org.json.JSONObject;

/** A JSON object read from a file. */
public class CBJSONFile extends JSONObject {

    public CBJSONFile(String path) throws JSONException {
        // read is static, so it can run before super.
        super(read(path));
    }

    private static String read(String path) throws JSONException {
        try {
            return new String(CBFileOperator.getFileContent(path), "UTF-8");
        } catch (Exception e) {
            throw new JSONException("cannot read " + path);
        }
    }
}
