/*
 * Holds the weather API base address, read once at class load from the host configuration's "map"
 * entry under "Weather".
 */
package com.synero.module.weather.constant;

import com.synero.module.framework.utils.AppCenter;

import java.util.Map;

/**
 * Desc  设置天气数据请求地址
 */
public class WeatherHostConstant {

    public static String Weather_Host = ((Map) AppCenter.INSTANCE.HostConfig().get("map")).get("Weather").toString();
}
