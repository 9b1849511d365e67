/*
 * Appends an access token, a nonce, a timestamp and a SHA-256 signature as query parameters to an
 * absolute URL. signatureQuary collects the parameters and hands them to mapSort, which orders
 * them by key. It then joins them as key=value pairs and hashes the result through StringEncrypt.
 * The token and the secret are read from AppCenter's app config on every call.
 */
package com.synero.module.personal.utils;

import android.util.Log;

import com.synero.module.framework.network.StringEncrypt;
import com.synero.module.framework.utils.AppCenter;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UrlSignUtil {

    /**
     * One generator is shared by all calls.
     */
    private static final SecureRandom NONCE_RANDOM = new SecureRandom();

    public static String signatureQuary(String oldUrl) {

        String url = oldUrl;

        // A URL that does not start with "http", or that already carries a query string, is
        // returned unchanged. This means no signature is ever appended twice and existing
        // parameters are never merged.
        if (!oldUrl.startsWith("http") || oldUrl.contains("?"))
            return url;

        Log.d("Retrofit加签", "外部传入url: " + oldUrl);

        // nextInt(900000) yields 0 to 899999, so the nonce is always a six-digit number from
        // 100000 to 999999.
        String nonce = String.valueOf(100000 + NONCE_RANDOM.nextInt(900000));
        // The timestamp is in Unix seconds, not milliseconds.
        String timestamp = (System.currentTimeMillis() / 1000) + "";

        // A null token becomes the text "null" here and in the signed string alike.
        url += "?access_token=" + AppCenter.INSTANCE.appConfig().getAccessToken() +
                "&nonce=" + nonce +
                "&timestamp=" + timestamp;

        HashMap<String, String> map = new HashMap<>();
        map.put("nonce", nonce);
        map.put("timestamp", timestamp);
        map.put("access_token", AppCenter.INSTANCE.appConfig().getAccessToken());
        // The secret goes only into the signed string, never into the URL, so the receiving side
        // must recompute the hash with its own copy of the secret.
        map.put("access_token_secret", AppCenter.INSTANCE.appConfig().getAccessTokenSecret());

        // Keys sort as access_token, access_token_secret, nonce, timestamp, because a prefix sorts
        // before the longer key. The signed text therefore reads
        // access_token=T&access_token_secret=S&nonce=123456&timestamp=N.
        List<Map.Entry<String, String>> mapList = mapSort(map);
        StringBuffer sb = new StringBuffer();

        for (Map.Entry<String, String> entry : mapList) {
            if (entry.getKey() != null && entry.getKey().length() > 0) {
                sb.append(entry.getKey() + "=" + entry.getValue());
                sb.append("&");
            }
        }

        // Removes the trailing "&" that the loop leaves behind.
        if (sb.length() > 0)
            sb.deleteCharAt(sb.length() - 1);

        String encryptValue = StringEncrypt.EncryptSHA256(sb.toString());
        Log.d("Retrofit加签", "加签结果: " + encryptValue);
        url += "&signature=" + encryptValue;

        return url;
    }

    /**
     * 使用 Map按key进行排序
     */
    public static List<Map.Entry<String, String>> mapSort(HashMap<String, String> map) {
        // Sorting a copy of the entry set leaves the HashMap itself unchanged. A null key would
        // throw inside compareTo.
        List<Map.Entry<String, String>> list = new ArrayList<Map.Entry<String, String>>(map.entrySet());
        Collections.sort(list, new Comparator<Map.Entry<String, String>>() {
            @Override
            public int compare(Map.Entry<String, String> firstMapping, Map.Entry<String, String>
                    secondMapping) {
                return firstMapping.getKey().compareTo(secondMapping.getKey());  //升序
            }
        });
        return list;
    }
}
