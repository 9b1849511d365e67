/*
 * Holds the statistics host, a host list and the client key that RetrofitSignUtil includes in
 * every signature. All three are mutable public statics.
 */
package com.synero.module.nativestat.constant;

import com.synero.module.framework.constant.HostConstant;

import java.util.ArrayList;

public class NativeStatConstants {
    public static String NativeStat_HOST = HostConstant.Api_Host;

    public static ArrayList<String> NativeStat_HOST_LIST = new ArrayList<>();

    public static String NativeStat_client_secret_key = "YOUR_CLIENT_SECRET_KEY";
}
