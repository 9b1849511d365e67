/*
 * Base hosts for master show requests: the app host with "api/" appended, and the platform API
 * host for credits.
 */
package com.synero.module.mastershow.constant;

import com.synero.module.framework.constant.HostConstant;

public class MasterShowHostConstant {
    //主播秀地址
    public static String MasterShow_Host = HostConstant.App_Host + "api/";

    //平台host
    public static String MasterShow_CREDIT_Host = HostConstant.Api_Host;

}
