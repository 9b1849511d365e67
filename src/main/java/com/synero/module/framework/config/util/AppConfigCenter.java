/*
 * Enum singleton holding one ConfigMainBean. getConfig parses the "AppConfigData" preference
 * string only while no config is held, so later changes to the stored string are ignored, and it
 * falls back to a default instance.
 */
package com.synero.module.framework.config.util;

import android.text.TextUtils;

import com.synero.module.framework.PalauApplication;
import com.synero.module.framework.config.bean.ConfigMainBean;
import com.synero.module.framework.utils.JSONUtils;
import com.synero.module.framework.utils.PreferenceUtil;

/**
 * 应用配置缓存工具类
 */
public enum AppConfigCenter {
    INSTANCE;
    private static final String TAG = "AppConfigCenter";
    private ConfigMainBean mConfig;

    /**
     * Construction calls getConfig, so the application context must already exist when INSTANCE is
     * first used.
     */
    AppConfigCenter() {
        getConfig();
    }

    public ConfigMainBean getConfig() {
        String cacheData = PreferenceUtil.getString(PalauApplication.getContext(), "AppConfigData");
        if (null == mConfig && !TextUtils.isEmpty(cacheData)) {
            mConfig = JSONUtils.fromJson(cacheData, ConfigMainBean.class);
        }

        mConfig = null == mConfig ? new ConfigMainBean() : mConfig;

        return mConfig;
    }

}
