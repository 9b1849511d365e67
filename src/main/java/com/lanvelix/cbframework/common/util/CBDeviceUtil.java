/*
 * Pixel conversions and screen size from the system display metrics, read afresh on each call.
 */
package com.lanvelix.cbframework.common.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public class CBDeviceUtil {

    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public static int dip2px(float dip) {
        // Adding 0.5 before truncation rounds: 10 dp at density 2.75 is 27.5, giving 28.
        return (int) (dip * metrics().density + 0.5f);
    }

    public static int sp2px(float sp) {
        // scaledDensity also includes the user's font scale.
        return (int) (sp * metrics().scaledDensity + 0.5f);
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    /** Client type sent in the handshake. */
    public static String getDeviceType() {
        return "android";
    }
}
