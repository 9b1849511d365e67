/*
 * Holds the current access token in memory and copies whichever token fields a response map
 * carries into the app config.
 */
package com.synero.module.retrofit.util;

import com.synero.module.framework.utils.AppCenter;

import java.util.HashMap;

public class GlobalToken {

    private static String access_token;

    public static String getAccess_token() {
        return access_token;
    }

    /**
     * Keys absent from the map leave their stored values unchanged. Values become strings by
     * concatenation, so a null value is stored as the text "null".
     */
    public static synchronized void updateToken(final HashMap tokenMap) {
        if(tokenMap.containsKey("access_token")) {
            AppCenter.INSTANCE.appConfig().setAccessToken(tokenMap.get("access_token") + "");
            access_token = tokenMap.get("access_token") + "";
        }
        if(tokenMap.containsKey("access_token_secret")) AppCenter.INSTANCE.appConfig().setAccessTokenSecret(tokenMap.get("access_token_secret") + "");
        if(tokenMap.containsKey("refresh_token")) AppCenter.INSTANCE.appConfig().setRefreshToken(tokenMap.get("refresh_token") + "");
    }
}
