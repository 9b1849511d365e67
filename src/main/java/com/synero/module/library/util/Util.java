package com.synero.module.library.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.net.URLEncoder;
import java.util.Map;

/**
 * Helpers shared by the screens: dispatch query text, input method, installed apps, manifest
 * meta-data and the checks on what the user types.
 */
public class Util {

    private static long lastClickTime;

    /**
     * "&amp;k=v" for each pair, values URL-encoded, to append to a dispatch address.
     */
    public static String appendParams(Map<?, ?> params) {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<?, ?> entry : params.entrySet()) {
            try {
                // Every pair starts with '&', so the result joins an address that already has a
                // query; keys are not encoded, null values become "", and {"id": "a b"} gives
                // "&id=a+b".
                query.append('&').append(entry.getKey()).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue().toString(), "UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return query.toString();
    }

    public static void hideInputMethod(Context context, IBinder windowToken) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && windowToken != null) {
            imm.hideSoftInputFromWindow(windowToken, 0);
        }
    }

    public static void hideInputMethod(Activity activity) {
        View focus = activity.getCurrentFocus();
        // With no focused view, the decor view's token is used.
        hideInputMethod(activity, focus != null ? focus.getWindowToken() : activity.getWindow().getDecorView().getWindowToken());
    }

    public static void toggleInputMethod(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Shows the keyboard when hidden and hides it when shown.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Whether the app with this package is installed.
     */
    public static boolean isAvilible(Context context, String packageName) {
        try {
            // NameNotFoundException means not installed, or on newer Android not visible to this
            // app.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The application's manifest meta-data value under the key, as text, or "" when absent.
     */
    public static String getMetaValue(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Object value = info.metaData == null ? null : info.metaData.get(key);
            // Numbers and booleans come back through toString(), so an integer value of 5 gives
            // "5".
            return value == null ? "" : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * True when the previous call was less than half a second ago.
     */
    public static synchronized boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        // Every call resets the clock, so taps stay fast as long as each comes within 500 ms of
        // the one before.
        boolean fast = now - lastClickTime < 500;
        lastClickTime = now;
        return fast;
    }

    /** 11 digits starting with 1. */
    public static boolean isMobileValid(String mobile) {
        // matches() needs the whole string to match: "12345678901" passes, "+12345678901" fails.
        return mobile != null && mobile.matches("1\\d{10}");
    }

    /** 6-16 characters with at least one digit and one letter. */
    public static boolean isPassword(String password) {
        // \S rules out white space and symbols are allowed: "abc123" passes, "123456" fails.
        return password != null && password.matches("(?=.*\\d)(?=.*[A-Za-z])\\S{6,16}");
    }

    /** 8-16 digits (the pay password screens take 8 characters or more). */
    public static boolean isPayPassword(String password) {
        // Digits only: "12345678" passes, "1234567" fails.
        return password != null && password.matches("\\d{8,16}");
    }
}
