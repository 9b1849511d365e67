/*
 * Adds a fixed set of device, user and city parameters to outgoing OkHttp requests and, when
 * asked, a nonce, a timestamp in seconds and a signature. addGetDeleteParams puts them in the URL
 * query, while addPostPutParams rebuilds a form or multipart body with them. Both call
 * signatureQuaryAndBody, which merges the same defaults with the request's own query and body
 * fields, orders them by key through mapSort and hashes the joined string. Every shared value is
 * read from the DeviceUtils, AppCenter and UserUtils singletons at call time, so nothing is cached
 * between requests.
 */
package com.synero.module.retrofit.util;

import android.text.TextUtils;
import android.util.Log;

import com.synero.module.framework.network.NetworkUtils;
import com.synero.module.framework.network.StringEncrypt;
import com.synero.module.framework.utils.AppCenter;
import com.synero.module.framework.utils.DeviceUtils;
import com.synero.module.framework.utils.UserUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okio.Buffer;

/**
 * Holds no state; all members are static helpers meant to be called on a request before it is
 * sent.
 */
public class RetrofitSignUtil {

    /**
     * Returns a new request whose URL gains the common parameters, leaving the passed request as
     * it was. Signing happens before city_id and client_id are appended, which still matches
     * because signatureQuaryAndBody puts both into the signed map from the same config values.
     */
    public static Request addGetDeleteParams(Request request, boolean needSign, boolean useToken) {

        long currentTime = System.currentTimeMillis();
        // Seconds since the epoch as a decimal string, e.g. 12345678 ms becomes "12345"; the same
        // string is sent as timestamp and signed.
        String time = currentTime / 1000 +"";

        //重建请求
        //获得请求的HTTP_URL
        HttpUrl.Builder httpURL = request.url().newBuilder()
                .scheme(request.url().scheme())
                .host(request.url().host())
                .addQueryParameter("deviceId", DeviceUtils.getDeviceId())
                .addQueryParameter("client_ver", AppCenter.INSTANCE.appVersionName())
                .addQueryParameter("device_id", DeviceUtils.getDeviceId())
                .addQueryParameter("platform", "2")
                .addQueryParameter("uid", UserUtils.INSTANCE.getUid() + "")
                .addQueryParameter("openid", UserUtils.INSTANCE.getOpenid() + "");

        if(needSign){

            // Uses the same login and useToken test that signatureQuaryAndBody uses to choose
            // which secret is hashed, so the sent and signed parameter sets stay in step.
            if (UserUtils.INSTANCE.isLogin() && useToken) {
                httpURL.addQueryParameter("access_token", AppCenter.INSTANCE.appConfig().getAccessToken());
            }

            String nonce = NetworkUtils.newNonce();
            httpURL.addQueryParameter("nonce", nonce);
            httpURL.addQueryParameter("timestamp", time);
            // Passes the original query rather than the one being built, so the appended common
            // parameters reach the signature only through the defaults inside
            // signatureQuaryAndBody.
            String signature = signatureQuaryAndBody(request.url().query(), null, time, nonce, useToken);
            httpURL.addQueryParameter("signature", signature);
        }

        // city_id and client_id are only appended when the original query lacks them. The test is
        // a substring match on the whole query string, so any name or value containing that text
        // counts as present.
        if(request.url().query() == null){
            httpURL.addQueryParameter("city_id", AppCenter.INSTANCE.appConfig().getCityId() + "");
            httpURL.addQueryParameter("client_id", AppCenter.INSTANCE.appConfig().getCityId() + "");
        }else{
            if(!request.url().query().contains("city_id")){
                httpURL.addQueryParameter("city_id", AppCenter.INSTANCE.appConfig().getCityId() + "");
            }
            if(!request.url().query().contains("client_id")){
                httpURL.addQueryParameter("client_id", AppCenter.INSTANCE.appConfig().getCityId() + "");
            }
        }

        //更新请求
        return request.newBuilder()
                .url(httpURL.build())
                .build();
    }

    /**
     * Only FormBody and MultipartBody are rebuilt; any other body, or none, comes back unchanged
     * with no common parameters or signature. Of those two, only POST and PUT receive the new
     * body; for other methods the rebuilt body is dropped. IOException comes from writing a
     * multipart text part into a buffer.
     */
    public static Request addPostPutParams(Request request, boolean needSign, boolean useToken) throws IOException {
        long currentTime = System.currentTimeMillis();
        String time = currentTime / 1000 +"";

        //更新请求
        if(request.body() instanceof FormBody){
            // The caller's fields are copied first, in their order, so the common fields always
            // follow them in the rebuilt form.
            FormBody.Builder bodyBuilder = new FormBody.Builder();
            FormBody formBody = (FormBody) request.body();
            //把原来的参数添加到新的构造器，（因为没找到直接从原来的request中获取body中的值，所以这么做）
            for (int i = 0; i < formBody.size(); i++) {
                bodyBuilder.add(formBody.name(i), formBody.value(i));
            }

            // Holds only the caller's original fields, used for signing and for the city_id and
            // client_id checks below; if a name repeats, the last value wins.
            Map<String,String> bodyMap = new HashMap();
            for (int i = 0; i < formBody.size(); i++) {
                bodyMap.put(formBody.name(i), formBody.value(i));
            }

            //在请求体中添加参数
            bodyBuilder.add("deviceId", DeviceUtils.getDeviceId())
                    .add("client_ver", AppCenter.INSTANCE.appVersionName())
                    .add("device_id", DeviceUtils.getDeviceId())
                    .add("platform", "2")
                    .add("uid", UserUtils.INSTANCE.getUid() + "")
                    .add("openid", UserUtils.INSTANCE.getOpenid() + "");

            if(needSign){
                if(UserUtils.INSTANCE.isLogin() && useToken){
                    bodyBuilder.add("access_token", AppCenter.INSTANCE.appConfig().getAccessToken());
                }

                String nonce = NetworkUtils.newNonce();
                bodyBuilder.add("nonce", nonce);
                bodyBuilder.add("timestamp", time);
                // Body fields are merged into the signed map after the query pairs, so a body
                // field overrides a query parameter with the same name.
                String signature = signatureQuaryAndBody(request.url().query(), bodyMap, time, nonce, useToken);
                bodyBuilder.add("signature", signature);
            }


            // Unlike the query check in addGetDeleteParams, this is an exact key match against the
            // original fields.
            if(!bodyMap.containsKey("city_id")){
                bodyBuilder.add("city_id", AppCenter.INSTANCE.appConfig().getCityId() + "");
            }
            if(!bodyMap.containsKey("client_id")){
                bodyBuilder.add("client_id", AppCenter.INSTANCE.appConfig().getCityId() + "");
            }

            //创建一个新的body，并赋值给新构建的请求
            FormBody newFormBody = bodyBuilder.build();

            if(request.method().equals("POST")){
                request = request
                        .newBuilder()
                        .post(newFormBody)
                        .build();
            }else if(request.method().equals("PUT")){
                request = request
                        .newBuilder()
                        .put(newFormBody)
                        .build();
            }

        }else if(request.body() instanceof MultipartBody) {
            MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();

            // Keeps the form-data type when the original body had it; otherwise the builder keeps
            // its default of multipart/mixed.
            if(request.body().contentType().toString().contains(("multipart/form-data"))){
                multipartBuilder.setType(MediaType.parse("multipart/form-data"));
            }

            MultipartBody multipartBody = (MultipartBody) request.body();

            //把原来的参数添加到新的构造器，（因为没找到直接从原来的request中获取body中的值，所以这么做）
            for (int i = 0; i < multipartBody.size(); i++) {
                // Every part, file parts included, is reused as it is, so the new body contains
                // the originals followed by the added fields.
                multipartBuilder.addPart(multipartBody.part(i));
            }

            Map<String,String> bodyMap = new HashMap();
            for (int i = 0; i < multipartBody.size(); i++) {
                // A text field is a part with a name and no file name; its body is its value.
                String disposition = multipartBody.part(i).headers() == null ? null : multipartBody.part(i).headers().get("Content-Disposition");
                // A file part's header also contains name=" inside filename=", so the filename
                // test is what keeps files out. Example: form-data; name="title" yields the key
                // title, with the part body read as UTF-8 as its value.
                if(disposition != null && disposition.contains("name=\"") && !disposition.contains("filename=")){
                    Buffer value = new Buffer();
                    multipartBody.part(i).body().writeTo(value);
                    // Skips the six characters of name=" and then cuts at the next quote to get
                    // the bare field name.
                    String name = disposition.substring(disposition.indexOf("name=\"") + 6);
                    bodyMap.put(name.substring(0, name.indexOf('"')), value.readUtf8());
                }
            }

            multipartBuilder.addFormDataPart("deviceId", DeviceUtils.getDeviceId())
                    .addFormDataPart("client_ver", AppCenter.INSTANCE.appVersionName())
                    .addFormDataPart("device_id", DeviceUtils.getDeviceId())
                    .addFormDataPart("platform", "2")
                    .addFormDataPart("uid", UserUtils.INSTANCE.getUid() + "")
                    .addFormDataPart("openid", UserUtils.INSTANCE.getOpenid() + "");

            if(needSign){
                if(UserUtils.INSTANCE.isLogin() && useToken){
                    multipartBuilder.addFormDataPart("access_token", AppCenter.INSTANCE.appConfig().getAccessToken());
                }

                String nonce = NetworkUtils.newNonce();
                multipartBuilder.addFormDataPart("nonce", nonce);
                multipartBuilder.addFormDataPart("timestamp", time);
                String signature = signatureQuaryAndBody(request.url().query(), bodyMap, time, nonce, useToken);
                multipartBuilder.addFormDataPart("signature", signature);
            }


            if(!bodyMap.containsKey("city_id")){
                multipartBuilder.addFormDataPart("city_id", AppCenter.INSTANCE.appConfig().getCityId() + "");
            }
            if(!bodyMap.containsKey("client_id")){
                multipartBuilder.addFormDataPart("client_id", AppCenter.INSTANCE.appConfig().getCityId() + "");
            }

            MultipartBody multipartBodyBuild = multipartBuilder.build();

            if(request.method().equals("POST")){
                request = request
                        .newBuilder()
                        .post(multipartBodyBuild)
                        .build();
            }else if(request.method().equals("PUT")){
                request = request
                        .newBuilder()
                        .put(multipartBodyBuild)
                        .build();
            }
        }

        return request;
    }

    /**
     * Builds the string that is hashed: config defaults first, then query pairs, then body fields,
     * each later source overwriting an equal key, so a caller's city_id replaces the config value.
     * Entries are sorted by key, joined as key=value with &, and passed to
     * StringEncrypt.EncryptSHA256. Values are joined as they are, without encoding.
     */
    public static String signatureQuaryAndBody(final String urlQueryParams, Map<String, String> bodyMap, String timeStampGroup, String nonce, boolean useToken){

        Log.d("Retrofit加签", "外部传入参数: " + urlQueryParams);
        Log.d("Retrofit加签", "时间戳: " + timeStampGroup);

        HashMap paramsQuaryMap = new HashMap();
        paramsQuaryMap.put("deviceId", DeviceUtils.getDeviceId());
        paramsQuaryMap.put("client_ver", AppCenter.INSTANCE.appVersionName());
        paramsQuaryMap.put("device_id", DeviceUtils.getDeviceId());
        paramsQuaryMap.put("platform", "2");
        paramsQuaryMap.put("uid", UserUtils.INSTANCE.getUid() + "");
        paramsQuaryMap.put("openid", UserUtils.INSTANCE.getOpenid() + "");
        paramsQuaryMap.put("client_id", AppCenter.INSTANCE.appConfig().getCityId() + "");
        paramsQuaryMap.put("city_id", AppCenter.INSTANCE.appConfig().getCityId() + "");
        paramsQuaryMap.put("nonce", nonce);
        paramsQuaryMap.put("timestamp", timeStampGroup);

        // A logged-in request with useToken signs the access token and its secret; any other
        // request signs the client secret key instead. The callers never put either secret on the
        // request, so it appears only inside the hashed string.
        if (UserUtils.INSTANCE.isLogin() && useToken) {
            paramsQuaryMap.put("access_token", AppCenter.INSTANCE.appConfig().getAccessToken());
            paramsQuaryMap.put("access_token_secret", AppCenter.INSTANCE.appConfig().getAccessTokenSecret());
        } else {
            paramsQuaryMap.remove("access_token");
            paramsQuaryMap.put("client_secret_key", AppCenter.INSTANCE.appConfig().getClientSecretKey());
        }

        //解析查询参数
        if(!TextUtils.isEmpty(urlQueryParams)){
            try {
                String[] paramsQuaryGroup = urlQueryParams.split("&");

                for (int i = 0; i < paramsQuaryGroup.length; i++) {
                    String param = paramsQuaryGroup[i];
                    // "a=1" gives a=1 and "b" gives b with an empty value. When a value holds
                    // another '=', only the text between the first and second '=' is kept.
                    String[] split = param.split("=");
                    if(split.length == 1){
                        paramsQuaryMap.put(split[0], "");
                    }else {
                        paramsQuaryMap.put(split[0], split[1]);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();;
            }
        }

        if(bodyMap != null){
            paramsQuaryMap.putAll(bodyMap);
        }

        // Sorting makes the joined string independent of HashMap iteration order, so equal
        // parameter sets always hash the same.
        List<Map.Entry<String, String>> list = mapSort(paramsQuaryMap);

        StringBuffer stringBuffer = new StringBuffer();
        for (Map.Entry entry : list) {
            // Skips entries with an empty key, such as the one a bare "=x" pair in the query
            // produces.
            if (entry.getKey() != null && ((String) entry.getKey()).length() > 0){
                stringBuffer.append(entry.getKey() + "=" + entry.getValue());
                stringBuffer.append("&");
            }
        }

        // Removes the trailing & left by the loop, e.g. "a=1&b=2&" becomes "a=1&b=2".
        if (stringBuffer.length() > 0){
            stringBuffer.deleteCharAt(stringBuffer.length() - 1);
        }

        Log.d("Retrofit加签", "加签结果: " + StringEncrypt.EncryptSHA256(stringBuffer.toString()));

        return StringEncrypt.EncryptSHA256(stringBuffer.toString());
    }

    /**
     * Orders entries by String.compareTo on the keys, which compares UTF-16 code units, so
     * uppercase sorts before lowercase and before '_': deviceId comes before device_id because 'I'
     * (73) is below '_' (95).
     */
    public static List<Map.Entry<String, String>> mapSort(HashMap map) {
        List<Map.Entry<String, String>> infoIds = new ArrayList<Map.Entry<String, String>>(map.entrySet());
        Collections.sort(infoIds, new Comparator<Map.Entry<String, String>>() {
            public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
                return (o1.getKey()).toString().compareTo(o2.getKey());
            }
        });

        return infoIds;
    }
}
