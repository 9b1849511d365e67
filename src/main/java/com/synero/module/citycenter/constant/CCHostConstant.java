/*
 * Resolves the CityCenter and Weather host strings once, when the class is first initialized, from
 * the "map" entry of the app's host configuration.
 */
package com.synero.module.citycenter.constant;

import com.synero.module.framework.utils.AppCenter;

import java.util.Map;

public class CCHostConstant {

    public static String CityCenter_Host = ((Map<String, Object>) AppCenter.INSTANCE.HostConfig().get("map")).get("CityCenter").toString();
    public static String Weather_Host    = ((Map<String, Object>) AppCenter.INSTANCE.HostConfig().get("map")).get("Weather").toString();
}
