/*
 * Rebuilds POST form and multipart bodies with nonce, timestamp and signature fields. The
 * signature is hashed by StringEncrypt.EncryptSHA256 over key=value pairs sorted by key.
 * addPostParams copies the body into a new builder and collects its fields into a map; when
 * signing is requested, it appends the three fields. signatureQuaryAndBody merges the URL query,
 * those fields, the nonce, the timestamp and the client key, sorts them with mapSort and joins
 * them with '&'. Bodies of any other type are returned unchanged.
 */
package com.synero.module.nativestat.retrofit.util;

import android.text.TextUtils;
import android.util.Log;

import com.synero.module.framework.network.NetworkUtils;
import com.synero.module.framework.network.StringEncrypt;
import com.synero.module.nativestat.constant.NativeStatConstants;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MultipartBody;
import okhttp3.Request;

public class RetrofitSignUtil {

    /**
     * Retrofit 加签密
     */
    public static Request addPostParams(Request request, boolean isNeedSignature) throws UnsupportedEncodingException {
        HashMap<String, String> params = new HashMap<>();
        // Unix time in whole seconds; for example, 1000500 ms gives "1000".
        String inTimestamp = "" + System.currentTimeMillis()/1000;
        String nonce = NetworkUtils.newNonce();
        if (request.body() instanceof FormBody) {
            FormBody.Builder bodyBuilder = new FormBody.Builder();
            FormBody formBody = (FormBody) request.body();
            //把原来的参数添加到新的构造器，(因为没找到直接添加，所以就new新的)
            for (int i = 0; i < formBody.size(); i++) {
                bodyBuilder.add(formBody.name(i), formBody.value(i));
            }
            // A field name that repeats keeps only its last value in params, while the rebuilt
            // body still contains every copy.
            for (int i = 0; i < formBody.size(); i++) {
                params.put(formBody.name(i), formBody.value(i));
            }
            //在这里添加签名参数
            if(isNeedSignature) {
                bodyBuilder.add("nonce", nonce);
                bodyBuilder.add("timestamp",inTimestamp);
                bodyBuilder.add("signature",RetrofitSignUtil.signatureQuaryAndBody(request.url().query(),params,inTimestamp,nonce));
            }
            FormBody newFormBody = bodyBuilder.build();
            if (request.method().equals("POST")) {
                request = request.newBuilder().post(newFormBody).build();
            }
        } else if (request.body() instanceof MultipartBody) {
            MultipartBody.Builder bodyBuilder = new MultipartBody.Builder();
            MultipartBody multipartBody = (MultipartBody) request.body();
            // Copying the type keeps the same multipart subtype. The new builder generates a fresh
            // boundary.
            bodyBuilder.setType(multipartBody.type());
            //把原来的参数添加到新的构造器，（因为没找到直接添加，所以就new新的）
            for (int i = 0; i < multipartBody.size(); i++) {
                bodyBuilder.addPart(multipartBody.part(i));
            }

            for (int i = 0; i < multipartBody.size(); i++) {
                // Only part bodies that are FormBody are read; parts of any other type are not
                // added to the signed parameters.
                if (!(multipartBody.part(i).body() instanceof FormBody)) {
                    continue;
                }
                FormBody formBody = (FormBody)multipartBody.part(i).body();
                params.put(formBody.name(i), formBody.value(i));
            }

            //在这里添加签名参数
            if(isNeedSignature) {
                bodyBuilder.addFormDataPart("nonce", nonce);
                bodyBuilder.addFormDataPart("timestamp", inTimestamp);
                bodyBuilder.addFormDataPart("signature",RetrofitSignUtil.signatureQuaryAndBody(request.url().query(),params,inTimestamp,nonce));

            }
            MultipartBody newMultipartBody = bodyBuilder.build();
            if (request.method().equals("POST")) {
                request = request.newBuilder().post(newMultipartBody).build();
            }
        }
        return request;
    }

    /**
     * Example: query "a=1&b" with an empty body produces the map a=1, b=, nonce, timestamp and
     * secret_key. Sorted and joined, this gives "a=1&b=&nonce=…&secret_key=…&timestamp=…", which
     * is then hashed.
     */
    public static String signatureQuaryAndBody(String query, Map<String, String> body, String inTimestamp, String nonce){
        Log.d("Retrofit加签","外部传入参数: " + query);
        Log.d("Retrofit加签","时间戳: " + inTimestamp);
        HashMap<String,String> map = new HashMap<String, String>();
        map.put("nonce",nonce);
        map.put("timestamp",inTimestamp);
        // The client key is part of the hashed string but is never added to the request as a
        // field.
        map.put("secret_key", NativeStatConstants.NativeStat_client_secret_key);
        if(!TextUtils.isEmpty(query)){
            try {
                //user=admin2&pwd=123456
                String[] querys = query.split("&");
                for(String str : querys){
                    //user=admin2
                    String[] lists = str.split("=");
                    // split drops trailing empty parts, so both "b" and "b=" yield one element and
                    // map to an empty value. For "a=b=c", only "b" is kept as the value.
                    if(lists.length == 1){
                        map.put(lists[0],"");
                    }else {
                        map.put(lists[0],lists[1]);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if(body != null){
            // putAll runs last, so a body field overrides a query parameter, or even nonce,
            // timestamp or secret_key, when the keys match.
            map.putAll(body);
        }
        List<Map.Entry<String, String>> appList = mapSort(map);
        StringBuffer sb = new StringBuffer();
        for(Map.Entry entry:appList){
            // Entries with an empty key, such as one from the query part "=x", are left out of the
            // string.
            if(entry.getKey() != null && ((String) entry.getKey()).length() > 0){
                sb.append((String) entry.getKey() +"="+ (String) entry.getValue());
                sb.append("&");
            }
        }
        // Removes the trailing '&'. The string is never empty, because nonce, timestamp and
        // secret_key are always present.
        if(sb.length()>0){
            sb.deleteCharAt(sb.length()-1);
        }
        Log.i("Retrofit加签","加签结果: " + StringEncrypt.EncryptSHA256(sb.toString()));
        return StringEncrypt.EncryptSHA256(sb.toString());
    }

    /**
     * 使用 Map按key进行排序
     * @param map
     * @return
     */
    public static List<Map.Entry<String, String>> mapSort(HashMap map){
        // Keys are ordered with String.compareTo, which compares UTF-16 code units, so uppercase
        // letters sort before lowercase; for example, "Z" comes before "a".
        List<Map.Entry<String,String>> infoIds = new ArrayList<Map.Entry<String, String>>(map.entrySet());
        //对hashmap中的key 按字典顺序进行排序
        Collections.sort(infoIds, new Comparator<Map.Entry<String, String>>() {
            @Override
            public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
                return o1.getKey().compareTo(o2.getKey());
            }
        });
        return infoIds;
    }
}
