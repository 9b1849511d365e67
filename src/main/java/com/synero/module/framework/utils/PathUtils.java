/*
 * Tells whether shared external storage is mounted and gives its root path; check
 * isSdCardAvailable before using that path.
 */
package com.synero.module.framework.utils;

import android.os.Environment;

/**
 * The shared storage ("SD card").
 */
public class PathUtils {

    public static boolean isSdCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static String getSDCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
