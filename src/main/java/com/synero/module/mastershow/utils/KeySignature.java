/*
 * Signs a request parameter map by adding credentials, a nonce, a client id and a timestamp,
 * joining the sorted entries as key=value pairs and hashing the result with SHA-256. The hash is
 * stored as "signature", and the two secret values are removed from the map before it is returned.
 */
package com.synero.module.mastershow.utils;

import com.synero.module.framework.network.NetworkUtils;
import com.synero.module.framework.network.StringEncrypt;
import com.synero.module.framework.utils.AppCenter;
import com.synero.module.framework.utils.UserUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description : 添加签名校验
 */
public class KeySignature {

    /**
     * Changes the map passed in and returns that same instance.
     */
    public static HashMap<String, String> appendSign(HashMap<String, String> params, boolean isHasAccessToken) {
        // A logged-in user's access token and secret are used only when the caller asks for them;
        // otherwise any access_token is removed and the client secret key is signed instead.
        if (UserUtils.INSTANCE.isLogin() && isHasAccessToken) {
            params.put("access_token", AppCenter.INSTANCE.appConfig().getAccessToken());
            params.put("access_token_secret", AppCenter.INSTANCE.appConfig().getAccessTokenSecret());
        } else {
            params.remove("access_token");
            params.put("client_secret_key", AppCenter.INSTANCE.appConfig().getClientSecretKey());
        }
        params.put("nonce", NetworkUtils.newNonce());
        params.put("client_id",AppCenter.INSTANCE.appConfig().getCityId()+"");
        // Timestamp is in whole seconds, e.g. 1700000000123 ms becomes "1700000000".
        params.put("timestamp", System.currentTimeMillis() / 1000 + "");
        List<Map.Entry<String, String>> sortMap = NetworkUtils.mapSort(params);
        StringBuffer stringBuffer = new StringBuffer();
        for (Map.Entry<String, String> map :sortMap) {
            // Entries with a null or empty key are left out of the string. For example a=1 and b=2
            // give "a=1&b=2&", and the trailing '&' is cut below.
            if (map.getKey() != null && map.getKey().length() > 0) {
                stringBuffer.append(map.getKey() + "=" + map.getValue());
                stringBuffer.append("&");
            }
        }
        if (stringBuffer.length() > 0) {
            stringBuffer.deleteCharAt(stringBuffer.length() - 1);
        }
        String signature = StringEncrypt.EncryptSHA256(stringBuffer.toString());
        params.put("signature", signature);
        // The secrets are part of the hashed string but are not in the returned map; the signature
        // and the other parameters stay.
        params.remove("client_secret_key");
        params.remove("access_token_secret");
        return params;
    }
}
