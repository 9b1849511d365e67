/*
 * Holds the pay service base URL, read once at class load from the host config's "map" entry under
 * "Pay".
 */
package com.synero.module.pay.constant;

import com.synero.module.framework.utils.AppCenter;

import java.util.Map;

public class PayHostConstant {
    /**请求地址*/

    public static String Pay_Host =  ((Map<String,Object>)AppCenter.INSTANCE.HostConfig().get("map")).get("Pay").toString();

}
