/*
 * Builds error replies and tests replies for success by their RETCODE.
 */
package com.lanvelix.cbframework.common.util;

import org.json.JSONException;
import org.json.JSONObject;

/** Business replies carry RETCODE/RETMSG; "AAAAAAA" is success. */
public class CBJSONBusinessUtil {

    public static JSONObject getErrorBusiness(String code, String msg) {
        JSONObject business = new JSONObject();
        try {
            business.put("RETCODE", code);
            business.put("RETMSG", msg);
        } catch (JSONException ignore) {
        }
        return business;
    }

    public static boolean isSuccess(JSONObject business) {
        // A missing RETCODE or a null reply counts as failure.
        return business != null && "AAAAAAA".equals(business.optString("RETCODE"));
    }
}
