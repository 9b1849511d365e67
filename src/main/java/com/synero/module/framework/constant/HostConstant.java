/*
 * Resolves host addresses once, when the class is first loaded, by reading the nested "map" entry
 * of AppCenter's host configuration and converting each looked-up value to a string.
 */
package com.synero.module.framework.constant;

import com.synero.module.framework.utils.AppCenter;

import java.util.Map;

public class HostConstant {
    public static String Api_Host = ((Map)AppCenter.INSTANCE.HostConfig().get("map")).get("Api").toString();
    public static String Ads_Host = ((Map)AppCenter.INSTANCE.HostConfig().get("map")).get("Api").toString();
    public static String App_Host = ((Map)AppCenter.INSTANCE.HostConfig().get("map")).get("App").toString();
    public static String Upload_Host = ((Map)AppCenter.INSTANCE.HostConfig().get("map")).get("Upload").toString();
}
