/*
 * Callback contract that takes a map of string details and an Android context.
 */
package com.synero.module.shareandreport.util;

import android.content.Context;

import java.util.HashMap;

public interface ShareAndReportCallBack {
    public void callback(HashMap<String, String> detail, Context context);
}
