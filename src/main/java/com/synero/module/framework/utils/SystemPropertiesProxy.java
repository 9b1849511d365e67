package com.synero.module.framework.utils;

import android.content.Context;

/**
 * Reads a system property through android.os.SystemProperties, which apps reach only by
 * reflection.
 */
public class SystemPropertiesProxy {

    public static String get(Context context, String key, String def) {
        try {
            Class<?> properties = context.getClassLoader().loadClass("android.os.SystemProperties");
            // The method is static, so invoke gets null as its target.
            return (String) properties.getMethod("get", String.class, String.class).invoke(null, key, def);
        } catch (Exception e) {
            // Any reflection failure returns def instead of throwing.
            return def;
        }
    }
}
