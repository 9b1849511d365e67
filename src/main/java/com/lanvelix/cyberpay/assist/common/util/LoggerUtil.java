/*
 * Debug output helpers that write to logcat, standard output, the exception's stack trace or a
 * short Toast. Each method first checks the static enabled flag and returns at once when it is
 * false.
 */
package com.lanvelix.cyberpay.assist.common.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class LoggerUtil
{
    /**
     * Defaults to false. Every method reads it first, so all output depends on it.
     */
    private static boolean enabled;
    
    public static void debug(String msg) {
        if(!enabled) {
            return;
        }
        // The one-argument form logs under the fixed tag "CyberPay". All log and println messages
        // get the same arrow prefix.
        Log.d("CyberPay", "------>> " + msg);
    }
    
    public static void debug(String tag, String msg) {
        if(!enabled) {
            return;
        }
        Log.d(tag, "------>> " + msg);
    }
    
    public static void exception(Exception e) {
        if(!enabled) {
            return;
        }
        // A null exception is ignored.
        if(null != e) e.printStackTrace();
    }
    
    public static void systemOutPrintln(String msg) {
        if(!enabled) {
            return;
        }
        System.out.println("------>> " + msg);
    }
    
    public static void viewToast(Context context, String text) {
        if(!enabled) {
            return;
        }
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.show();
    }
    
    public static void warn(String tag, String msg) {
        if(!enabled) {
            return;
        }
        Log.w(tag, "------>> " + msg);
    }
}
