/*
 * Reads this application's own PackageInfo through CBFramework.getApplication. If that lookup
 * throws, the name falls back to an empty name and the code to 0.
 */
package com.lanvelix.cbframework.common.util;

import android.content.pm.PackageInfo;

import com.lanvelix.cbframework.CBFramework;

/** The host application's version, as its package declares it. */
public class CBAppUtil {

    public static String getAppVersionName() {
        PackageInfo info = packageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getAppVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo packageInfo() {
        try {
            return CBFramework.getApplication().getPackageManager()
                    .getPackageInfo(CBFramework.getApplication().getPackageName(), 0);
        } catch (Exception e) {
            // Any exception, such as NameNotFoundException, is swallowed and reported as no info.
            return null;
        }
    }
}
