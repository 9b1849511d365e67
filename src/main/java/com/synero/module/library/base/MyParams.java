/*
 * Builds a raw map of shared request fields, filled once at construction from the device,
 * app-config and user helpers; callers can put more entries on top.
 */
package com.synero.module.library.base;

import com.synero.module.framework.utils.AppCenter;
import com.synero.module.framework.utils.DeviceUtils;
import com.synero.module.framework.utils.UserUtils;

import java.util.HashMap;

public class MyParams extends HashMap {
    public MyParams() {
        put("deviceId", DeviceUtils.getDeviceId());
        put("client_ver", AppCenter.INSTANCE.appVersionName());
        put("device_id", DeviceUtils.getDeviceId());
        put("platform", "2");
        // The concatenation stores each of these values as a String, whatever its source type.
        put("uid", "" + UserUtils.INSTANCE.getUid());
        put("openid", "" + UserUtils.INSTANCE.getOpenid());
        // client_id and city_id both carry the same city id from the app config.
        put("client_id", "" + AppCenter.INSTANCE.appConfig().getCityId());
        put("city_id", "" + AppCenter.INSTANCE.appConfig().getCityId());
    }
}
