/*
 * Reads the Personal, App and Node hosts from the "map" entry of the app host configuration once,
 * when the class is first initialized. Personal and App must be present, since toString is called
 * on them directly; a missing Node entry yields an empty string.
 */
package com.synero.module.personal.constant;

import com.synero.module.framework.utils.AppCenter;

import java.util.Map;

public class PersonalHostConstant {

    public static String Personal_Host = ((Map) AppCenter.INSTANCE.HostConfig().get("map")).get("Personal").toString();
    public static String About_Host = ((Map) AppCenter.INSTANCE.HostConfig().get("map")).get("App").toString();
    public static String Node_Host = (((Map) AppCenter.INSTANCE.HostConfig().get("map")).get("Node") != null) ? ((Map) AppCenter.INSTANCE.HostConfig().get("map")).get("Node").toString() : "";


    public static String CreditName = "积分";


}
