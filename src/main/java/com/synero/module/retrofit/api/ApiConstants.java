/*
 * Maps a HostType number to a base host from HostConstant. TYPE_API, TYPE_APP and TYPE_UPLOAD each
 * get their own host, and any other number falls back to the API host.
 */
package com.synero.module.retrofit.api;

import com.synero.module.framework.constant.HostConstant;

/**
 * 服务端接口相关常量定义
 */
public class ApiConstants {

    public static final String API_HOST = HostConstant.Api_Host;
    public static final String APP_HOST = HostConstant.App_Host;
    public static final String UPLOAD_HOST = HostConstant.Upload_Host; // 上传

    public static String getHost(int version) {
        switch (version) {
            case HostType.TYPE_API:
                return API_HOST;
            case HostType.TYPE_APP:
                return APP_HOST;
            case HostType.TYPE_UPLOAD:
                return UPLOAD_HOST;
            default:
                return API_HOST;
        }
    }
}
