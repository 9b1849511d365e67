package com.umeng.commonsdk;

import android.content.Context;

/** Stand-in for the Umeng common SDK (statistics): keeps what the app configured, sends nothing. */
public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    public static final int DEVICE_TYPE_BOX = 2;

    public static boolean initialized;
    public static boolean encryptEnabled;

    public static void init(Context context, int deviceType, String pushSecret) {
        initialized = true;
    }

    public static void setEncryptEnabled(boolean enabled) {
        encryptEnabled = enabled;
    }
}
