/*
 * Reads the News and Node base URLs from the "map" entry of the host configuration once, at class
 * load; App_Host also copies HostConstant.Api_Host at that moment.
 */
package com.synero.module.information.constant;

import com.synero.module.framework.constant.HostConstant;
import com.synero.module.framework.utils.AppCenter;

import java.util.Map;

public class InformationHostConstant {
    public static String News_Host = ((Map) AppCenter.INSTANCE.HostConfig().get("map")).get("News").toString();

    public static String Node_Host = ((Map) AppCenter.INSTANCE.HostConfig().get("map")).get("Node").toString();

    public static String App_Host = HostConstant.Api_Host;
}
