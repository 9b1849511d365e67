package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the Umeng share SDK: keeps the platform keys the app sets. */
public class PlatformConfig {
    public static final Map<String, String[]> keys = new HashMap<>();

    public static void setWeixin(String appId, String secret) {
        keys.put("weixin", new String[] {appId, secret});
    }

    public static void setSinaWeibo(String key, String secret, String redirectUrl) {
        keys.put("sina", new String[] {key, secret, redirectUrl});
    }

    public static void setQQZone(String appId, String appKey) {
        keys.put("qq", new String[] {appId, appKey});
    }
}
