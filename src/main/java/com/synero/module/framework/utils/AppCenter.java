/*
 * Parses app_config.json into generic Gson values once, on first use, and caches it for the
 * process. Every accessor goes through config(), so a missing or malformed asset shows up as
 * IllegalStateException at the first call. The "app" section becomes an AppConfigBean lazily.
 * Hosts are rebuilt on every call, so the palau.server override takes effect without caching.
 * Version details come from the package manager, not from the asset.
 */
package com.synero.module.framework.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.google.gson.reflect.TypeToken;
import com.synero.module.framework.PalauApplication;
import com.synero.module.framework.bean.AppConfigBean;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The app's own settings, shipped as the asset app_config.json: "app" holds the keys
 * (AppConfigBean's fields: app key, third-party ids, city, weather, download folder, client
 * secret), "hosts" the base address of each server the modules name (Api, App, Upload, News, ...).
 * When the system property palau.server is set, every host is instead that root plus its name in
 * lower case ("http://127.0.0.1:8080/" gives Api "http://127.0.0.1:8080/api/").
 */
public enum AppCenter {
    INSTANCE;

    private Map<String, Object> config;
    private AppConfigBean appConfig;

    @SuppressWarnings("unchecked")
    private synchronized Map<String, Object> config() {
        if (config == null) {
            try (Reader in = new InputStreamReader(PalauApplication.getContext().getAssets().open("app_config.json"),
                    StandardCharsets.UTF_8)) {
                config = new com.google.gson.Gson().fromJson(in, new TypeToken<Map<String, Object>>() {
                }.getType());
            } catch (Exception e) {
                throw new IllegalStateException("assets/app_config.json unreadable", e);
            }
        }
        return config;
    }

    @SuppressWarnings("unchecked")
    public Map<String, Object> appConfigMap() {
        return (Map<String, Object>) config().get("app");
    }

    public synchronized AppConfigBean appConfig() {
        if (appConfig == null) {
            // Round-trips the generic map through JSON so that Gson maps it onto the bean's typed
            // fields, rather than the code converting Gson's generic values, such as numbers read
            // as Double, by hand.
            appConfig = JSONUtils.fromJson(JSONUtils.toJson(appConfigMap()), AppConfigBean.class);
        }
        return appConfig;
    }

    @SuppressWarnings("unchecked")
    public Map<String, Object> HostConfig() {
        // The copy lets the override below rewrite a new map and never the cached config; "hosts"
        // must be present, or the copy throws.
        Map<String, Object> hosts = new LinkedHashMap<>((Map<String, Object>) config().get("hosts"));
        String server = System.getProperty("palau.server");
        if (server != null && !server.isEmpty()) {
            // Replacing the values of existing keys does not change the key set, so putting while
            // iterating over keySet is allowed here.
            for (String name : hosts.keySet()) {
                hosts.put(name, server + name.toLowerCase() + "/");
            }
        }
        // Callers find the hosts under the key "map".
        Map<String, Object> out = new HashMap<>();
        out.put("map", hosts);
        return out;
    }

    public String appkey() {
        return appConfig().getAppKey();
    }

    public String appName() {
        Object name = appConfigMap().get("AppName");
        // When the asset gives no AppName, the name falls back to the label the system shows for
        // the app.
        return name != null ? name.toString() : PalauApplication.getContext().getApplicationInfo()
                .loadLabel(PalauApplication.getContext().getPackageManager()).toString();
    }

    public String packageName() {
        return PalauApplication.getContext().getPackageName();
    }

    public String appVersionName() {
        PackageInfo info = packageInfo();
        return info == null ? "" : info.versionName;
    }

    public String appBuild() {
        PackageInfo info = packageInfo();
        return info == null ? "" : String.valueOf(info.versionCode);
    }

    private PackageInfo packageInfo() {
        Context context = PalauApplication.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}
