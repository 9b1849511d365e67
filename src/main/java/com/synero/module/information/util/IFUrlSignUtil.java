/*
 * Adds authentication query parameters and a signature to http and https URLs. signatureQuary
 * makes a six-digit nonce, reads the access token and its secret from the app config, and takes
 * the current time in seconds. It then sorts the four parameters by key with mapSort, joins them
 * as key=value pairs with '&', and passes that string to StringEncrypt.EncryptSHA256. The secret
 * goes into the signed string but not into the returned URL.
 */
package com.synero.module.information.util;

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

/*
 * 接口加签
 */
public class IFUrlSignUtil {

    private static final SecureRandom NONCE_RANDOM = new SecureRandom();

    public static String signatureQuary(String resourceUrl) {
        if (!resourceUrl.startsWith("http://") && !resourceUrl.startsWith("https://")) {
            return resourceUrl;
        }
        Log.d("Retrofit加签", "外部传入url: " + resourceUrl);
        // nextInt(900000) gives 0..899999, so the nonce is always 100000..999999, six digits.
        String nonce = String.valueOf(100000 + NONCE_RANDOM.nextInt(900000));
        String accessToken = AppCenter.INSTANCE.appConfig().getAccessToken();
        String timestamp = System.currentTimeMillis() / 1000 + "";

        // The URL carries token, nonce and timestamp; the map below uses the same values so the
        // signature matches them.
        String paramsUrl = resourceUrl + "?access_token=" + accessToken + "&nonce=" + nonce + "&timestamp=" + timestamp;

        //请求参数map
        HashMap<String, String> hashMap = new HashMap();
        hashMap.put("nonce",nonce);
        hashMap.put("timestamp",timestamp);
        hashMap.put("access_token",AppCenter.INSTANCE.appConfig().getAccessToken());
        hashMap.put("access_token_secret",AppCenter.INSTANCE.appConfig().getAccessTokenSecret());

        //参数排序
        List<Map.Entry<String, String>> infoIds = mapSort(hashMap);

        //拼接加签字段
        StringBuffer stringBuffer = new StringBuffer();

        // Builds "key=value" pairs in key order joined by "&"; for example
        // "access_token=..&access_token_secret=..&nonce=..&timestamp=..".
        for (Map.Entry<String, String> e : infoIds) {
            if ((e.getKey() != null) && (e.getKey().length() > 0)) {
                stringBuffer.append(e.getKey()+"="+e.getValue());
                stringBuffer.append("&");
            }
        }
        // Drops the trailing '&' left by the loop; skipped when nothing was appended.
        if (stringBuffer.length() > 0) {
            stringBuffer.deleteCharAt(stringBuffer.length() - 1);
        }

        //得到加签字段
        String value = StringEncrypt.EncryptSHA256(stringBuffer.toString());
        Log.d("Retrofit加签", "加签结果: " + value);
        paramsUrl += "&signature="+value;
        return paramsUrl;
    }

    // 使用 Map按key进行排序
    public static List<Map.Entry<String, String>> mapSort(HashMap map) {
        List<Map.Entry<String, String>> infoIds = new ArrayList<Map.Entry<String, String>>(map.entrySet());
        //根据key排序
        Collections.sort(infoIds,new Comparator<Map.Entry<String,String>>() {
            @Override
            public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
                return o1.getKey().compareTo(o2.getKey());
            }
        });
        return infoIds;
    }
}
