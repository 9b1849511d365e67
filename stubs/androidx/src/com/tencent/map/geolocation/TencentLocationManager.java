package com.tencent.map.geolocation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Tencent location (com.tencent.map.geolocation, native only; the location is a device): a single
 * request answers, on the given looper, with error 404 and no location, as a device without a fix does.
 */
public class TencentLocationManager {
    public static final int ERROR_NO_FIX = 404;

    private TencentLocationManager() {
    }

    public static TencentLocationManager getInstance(Context context) {
        // A new object on each call, unlike the library's singleton.
        return new TencentLocationManager();
    }

    public int requestSingleFreshLocation(Object request, TencentLocationListener listener, Looper looper) {
        new Handler(looper).post(() -> listener.onLocationChanged(null, ERROR_NO_FIX, "no location on this device"));
        return 0;
    }
}
