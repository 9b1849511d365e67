/*
 * Holds two API host strings, read once at class initialization from the "map" entry of the host
 * configuration under the keys "Personal" and "WenBa".
 */
package com.synero.module.personpage.constant;

import com.synero.module.framework.utils.AppCenter;

import java.util.Map;

public class PersonPageHostConstant {
    //Api服务器地址
    public static String Personal_Host = ((Map) AppCenter.INSTANCE.HostConfig().get("map")).get("Personal").toString();
    /**
     * If the "map" entry or the "WenBa" key is absent, the get returns null and toString throws
     * while the class initializes.
     */
    public static String WenBa_Host = ((Map) AppCenter.INSTANCE.HostConfig().get("map")).get("WenBa").toString();

}
