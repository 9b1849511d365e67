/*
 * Sends HTTP requests through the HttpUtils builders and reports each outcome to a PalauCallback,
 * a FileCallBack or, in one case, a returned Response. Request helpers that take a params map
 * first copy the URL's query pairs into it and cut the query off the URL. Unsigned helpers add a
 * User-Agent header and the pf and ts fields, and signed helpers let appendSign add credentials,
 * nonce, timestamp and a SHA-256 signature instead. Callback-based signed helpers that get code
 * 20002 while an access_token was sent run a RefreshTask on one shared thread, then resend once
 * with a "_retry" tag suffix that blocks any second refresh. Connectivity checks read the active
 * network from the system connectivity service.
 */
package com.synero.module.framework.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import com.synero.module.framework.PalauApplication;
import com.synero.module.framework.bean.BaseResult;
import com.synero.module.framework.bean.DataResult;
import com.synero.module.framework.bean.RespondBean;
import com.synero.module.framework.network.callback.FileCallBack;
import com.synero.module.framework.network.callback.PalauCallback;
import com.synero.module.framework.network.callback.StringCallback;
import com.synero.module.framework.network.utils.UserAgentUtils;
import com.synero.module.framework.utils.AppCenter;
import com.synero.module.framework.utils.JSONUtils;
import com.synero.module.framework.utils.UserUtils;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Static-only helper. singleTaskExecutor and NONCE_RANDOM are the only shared fields, and every
 * request method that takes a params map writes into that map, so the caller's map keeps the added
 * entries after the call.
 */
public class NetworkUtils {
    private static final String TAG = "NetworkUtils";
    /**
     * Passed as the single argument to each RefreshTask run, both in goToRefreshTask and in
     * refreshAndResendFile.
     */
    private static final String RefreshTask_TAG = "RefreshTask";
    /**
     * Has one worker thread, so RefreshTask runs started by several requests that hit code 20002
     * at about the same time are queued and run one after another, not in parallel.
     */
    private static ExecutorService singleTaskExecutor = Executors.newSingleThreadExecutor();    //创建一个ExecutorService
    /**
     * Shared by every newNonce call. SecureRandom can be used from several threads, so callbacks
     * running on different threads can sign requests at the same time.
     */
    private static final SecureRandom NONCE_RANDOM = new SecureRandom();

    /**
     * A new nonce for a signed request. nextInt(900000) gives 0..899999, so the nonce is always six
     * digits, from 100000 to 999999.
     */
    public static String newNonce() {
        return String.valueOf(100000 + NONCE_RANDOM.nextInt(900000));
    }

    /**
     * Puts the User-Agent from UserAgentUtils into the given map, or into a new map when null is
     * passed. Every caller in this class passes null, so each request gets a fresh map holding
     * only that header.
     */
    private static HashMap<String, String> publicHeaders(HashMap<String, String> headers) {
        if (headers == null) {
            headers = new HashMap<>();
        }
        headers.put("User-Agent", UserAgentUtils.getUserAgent());
        return headers;
    }

    /**
     * Adds the fields used by unsigned requests: pf fixed to android, and ts as whole Unix
     * seconds. For example, a clock reading of 1234567 ms gives ts=1234. The map passed in is
     * changed in place and returned. The signed helpers never call this; they get nonce and
     * timestamp from appendSign instead.
     */
    private static HashMap<String, String> publicParams(HashMap<String, String> params) {
        if (params == null) {
            params = new HashMap<>();
        }
        long timestamp = Calendar.getInstance().getTimeInMillis() / 1000;
        params.put("pf", "android");
        params.put("ts", timestamp + "");
        return params;
    }

    /**
     * Passes a fresh empty map, so no map owned by the caller is changed.
     */
    public static void GET(String url, final PalauCallback callback) {
        GET(url, new HashMap<String, String>(), callback);

    }

    /**
     * Judges the reply as a RespondBean, where only status 200 together with code 0 counts as
     * success. params must not be null, because putAll is called on it directly.
     */
    public static void GET(String url, HashMap<String, String> params, final PalauCallback callback) {
        // Query pairs already in the URL are copied into params and overwrite any caller entry
        // with the same key. getUrl then drops the query, so each pair reaches the builder only
        // through params.
        params.putAll(getUrlParams(url));
        HttpUtils.get()
                .url(getUrl(url))
                .headers(publicHeaders(null))
                .params(publicParams(params))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // Every transport error reaches onFailure, cancellation included, with the
                        // exception stored in an otherwise empty RespondBean.
                        RespondBean result = new RespondBean();
                        result.setE(e);
                        callback.onFailure(result);
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            // Starts as an empty bean, so a null response, or a body that parses
                            // to null, still ends in the onFailure call below.
                            RespondBean result = new RespondBean();
                            if (response != null) {
                                result = JSONUtils.fromJson(response, RespondBean.class);
                                if (result != null) {
                                    // Both checks must pass. Status 200 with code 5, or status 500
                                    // with code 0, goes to onFailure with the parsed bean, so the
                                    // caller can still read its fields.
                                    if (result.getStatus() == 200 && result.getCode() == 0) {
                                        callback.onSuccess(result);
                                    } else {
                                        callback.onFailure(result);
                                    }
                                    return;
                                }
                            }
                            callback.onFailure(result);
                        } catch (Exception e) {
                            // A body that does not parse as a RespondBean lands here, and so does
                            // an exception thrown by onSuccess or onFailure itself; either becomes
                            // a failure carrying that exception.
                            RespondBean result = new RespondBean();
                            result.setE(e);
                            callback.onFailure(result);
                        }
                    }
                });
    }

    /**
     * Delegates to the tagged form below with a null tag.
     */
    public static <T> void GET2(String url, HashMap<String, String> params, final PalauCallback<T> callback) {
        GET2(null, url, params, callback);
    }

    /**
     * Leaves judging the reply to the caller. Any body counts as success once it is delivered as a
     * String or parsed into the callback's mType; no status or code is checked.
     */
    public static <T> void GET2(String TAG, String url, HashMap<String, String> params, final PalauCallback<T> callback) {
        params.putAll(getUrlParams(url));
        HttpUtils.get()
                .tag(TAG)
                .url(getUrl(url))
                .headers(publicHeaders(null))
                .params(publicParams(params))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        RespondBean result = new RespondBean();
                        result.setE(e);
                        // An IOException whose message contains canceled, in any letter case, is
                        // dropped with no callback, so a cancelled request does not surface as a
                        // failure. An IOException with no message is still reported.
                        if (e instanceof IOException) {
                            if (e.getMessage() == null || !e.getMessage().toLowerCase().contains("canceled")) {
                                callback.onFailure(result);
                            }
                        } else {
                            callback.onFailure(result);
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            // Compares the Class objects by identity. A callback declared for
                            // String gets the raw body, and any other mType is parsed by
                            // JSONUtils.
                            if (callback.mType == String.class) {
                                callback.onSuccess(response);
                            } else {
                                T t = JSONUtils.fromJson(response, callback.mType);
                                callback.onSuccess(t);
                            }
                        } catch (Exception e) {
                            // Parse errors and exceptions thrown inside onSuccess both end here,
                            // so onFailure can follow an onSuccess that had already started
                            // running.
                            RespondBean result = new RespondBean();
                            result.setE(e);
                            callback.onFailure(result);
                        }
                    }
                });
    }

    /**
     * POST counterpart of the RespondBean GET above. The reply is judged by the same status 200
     * and code 0 rule, with the same empty-bean fallback for a null or unparsable body.
     */
    public static void POST(String url, HashMap<String, String> params, final PalauCallback callback) {
        params.putAll(getUrlParams(url));
        HttpUtils.post()
                .url(getUrl(url))
                .headers(publicHeaders(null))
                .params(publicParams(params))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        RespondBean result = new RespondBean();
                        result.setE(e);
                        callback.onFailure(result);
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            RespondBean result = new RespondBean();
                            if (response != null) {
                                result = JSONUtils.fromJson(response, RespondBean.class);
                                if (result != null) {
                                    if (result.getStatus() == 200 && result.getCode() == 0) {
                                        callback.onSuccess(result);
                                    } else {
                                        callback.onFailure(result);
                                    }
                                    return;
                                }
                            }
                            callback.onFailure(result);
                        } catch (Exception e) {
                            RespondBean result = new RespondBean();
                            result.setE(e);
                            callback.onFailure(result);
                        }
                    }
                });
    }

    /**
     * POST with the caller's tag and the same delivery as GET2: the raw String, or the body parsed
     * into mType. Errors whose message mentions cancellation are dropped.
     */
    public static <T> void POST2(String TAG, String url, HashMap<String, String> params, final PalauCallback<T> callback) {
        params.putAll(getUrlParams(url));
        HttpUtils.post()
                .tag(TAG)
                .url(getUrl(url))
                .headers(publicHeaders(null))
                .params(publicParams(params))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        RespondBean result = new RespondBean();
                        result.setE(e);
                        if (e instanceof IOException) {
                            if (e.getMessage() == null || !e.getMessage().toLowerCase().contains("canceled")) {
                                callback.onFailure(result);
                            }
                        } else {
                            callback.onFailure(result);
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            if (callback.mType == String.class) {
                                callback.onSuccess(response);
                            } else {
                                T t = JSONUtils.fromJson(response, callback.mType);
                                callback.onSuccess(t);
                            }

                        } catch (Exception e) {
                            RespondBean result = new RespondBean();
                            result.setE(e);
                            callback.onFailure(result);
                        }
                    }
                });
    }

    /**
     * Uses the postAuthCode builder and runs the body through Authcode.Decode before delivery, so
     * both the String path and the typed path see the decoded text.
     */
    public static <T> void POSTAuthCode(String TAG, String url, HashMap<String, String> params, final PalauCallback<T> callback) {
        params.putAll(getUrlParams(url));
        HttpUtils.postAuthCode()
                .tag(TAG)
                .url(getUrl(url))
                .headers(publicHeaders(null))
                .params(publicParams(params))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        RespondBean result = new RespondBean();
                        result.setE(e);
                        if (e instanceof IOException) {
                            if (e.getMessage() == null || !e.getMessage().toLowerCase().contains("canceled")) {
                                callback.onFailure(result);
                            }
                        } else {
                            callback.onFailure(result);
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            // Decoding happens inside the try, so a body that Decode cannot handle
                            // is reported through onFailure instead of escaping the callback.
                            response = Authcode.Decode(response);
                            if (callback.mType == String.class) {
                                callback.onSuccess(response);
                            } else {
                                T t = JSONUtils.fromJson(response, callback.mType);
                                callback.onSuccess(t);
                            }

                        } catch (Exception e) {
                            RespondBean result = new RespondBean();
                            result.setE(e);
                            callback.onFailure(result);
                        }
                    }
                });
    }

    /**
     * Uses the postJson builder. params, with pf and ts added, is handed to it like any other
     * POST, and the reply is delivered raw or parsed as in POST2.
     */
    public static <T> void POSTJson(String TAG, String url, HashMap<String, String> params, final PalauCallback<T> callback) {
        params.putAll(getUrlParams(url));
        HttpUtils.postJson()
                .tag(TAG)
                .url(getUrl(url))
                .headers(publicHeaders(null))
                .params(publicParams(params))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        RespondBean result = new RespondBean();
                        result.setE(e);
                        if (e instanceof IOException) {
                            if (e.getMessage() == null || !e.getMessage().toLowerCase().contains("canceled")) {
                                callback.onFailure(result);
                            }
                        } else {
                            callback.onFailure(result);
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            if (callback.mType == String.class) {
                                callback.onSuccess(response);
                            } else {
                                T t = JSONUtils.fromJson(response, callback.mType);
                                callback.onSuccess(t);
                            }

                        } catch (Exception e) {
                            RespondBean result = new RespondBean();
                            result.setE(e);
                            callback.onFailure(result);
                        }
                    }
                });
    }

    /**
     * Upload through the postAuthCode builder. The file is attached under the form field name with
     * the given filename, and the reply is decoded with Authcode.Decode before delivery.
     */
    public static <T> void POSTFILEAuthCode(String TAG, String url, HashMap<String, String> params, String name, String filename, File file, final PalauCallback<T> callback) {
        params.putAll(getUrlParams(url));
        HttpUtils.postAuthCode()
                .addFile(name, filename, file)
                .tag(TAG)
                .url(getUrl(url))
                .headers(publicHeaders(null))
                .params(publicParams(params))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        RespondBean result = new RespondBean();
                        result.setE(e);
                        if (e instanceof IOException) {
                            if (e.getMessage() == null || !e.getMessage().toLowerCase().contains("canceled")) {
                                callback.onFailure(result);
                            }
                        } else {
                            callback.onFailure(result);
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            response = Authcode.Decode(response);
                            if (callback.mType == String.class) {
                                callback.onSuccess(response);
                            } else {
                                T t = JSONUtils.fromJson(response, callback.mType);
                                callback.onSuccess(t);
                            }

                        } catch (Exception e) {
                            RespondBean result = new RespondBean();
                            result.setE(e);
                            callback.onFailure(result);
                        }
                    }
                });
    }

    /**
     * DELETE with the generic delivery. No code in the body is checked, so a body that reports an
     * error still arrives through onSuccess.
     */
    public static <T> void DETELE(String TAG, String url, HashMap<String, String> params, final PalauCallback<T> callback) {
        params.putAll(getUrlParams(url));
        HttpUtils.delete()
                .tag(TAG)
                .url(getUrl(url))
                .headers(publicHeaders(null))
                .params(publicParams(params))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        RespondBean result = new RespondBean();
                        result.setE(e);
                        if (e instanceof IOException) {
                            if (e.getMessage() == null || !e.getMessage().toLowerCase().contains("canceled")) {
                                callback.onFailure(result);
                            }
                        } else {
                            callback.onFailure(result);
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            if (callback.mType == String.class) {
                                callback.onSuccess(response);
                            } else {
                                T t = JSONUtils.fromJson(response, callback.mType);
                                callback.onSuccess(t);
                            }

                        } catch (Exception e) {
                            RespondBean result = new RespondBean();
                            result.setE(e);
                            callback.onFailure(result);
                        }
                    }
                });
    }

    /**
     * PUT whose request body is a JSON object built from params, using the charset and media type
     * given below.
     */
    public static <T> void PUT(String TAG, String url, HashMap<String, String> params, final PalauCallback<T> callback) {
        params.putAll(getUrlParams(url));
        // Chained calls are evaluated left to right, so toJson runs before publicParams. The JSON
        // body therefore holds the caller's pairs and the URL's pairs, but not pf or ts, which
        // only reach the params call.
        HttpUtils.put()
                .tag(TAG)
                .requestBody(RequestBody.create(MediaType.parse("application/json;charset=utf-8"),
                        JSONUtils.toJson(params)))
                .url(getUrl(url))
                .headers(publicHeaders(null))
                .params(publicParams(params))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        RespondBean result = new RespondBean();
                        result.setE(e);
                        if (e instanceof IOException) {
                            if (e.getMessage() == null || !e.getMessage().toLowerCase().contains("canceled")) {
                                callback.onFailure(result);
                            }
                        } else {
                            callback.onFailure(result);
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            if (callback.mType == String.class) {
                                callback.onSuccess(response);
                            } else {
                                T t = JSONUtils.fromJson(response, callback.mType);
                                callback.onSuccess(t);
                            }
                        } catch (Exception e) {
                            RespondBean result = new RespondBean();
                            result.setE(e);
                            callback.onFailure(result);
                        }
                    }
                });
    }


    /**
     * Plain download. No User-Agent or common fields are added, and the URL query is not re-added,
     * because getUrl cuts it off and nothing merges it back. The FileCallBack receives the outcome
     * directly.
     */
    public static void Download(String url, FileCallBack callBack) {
        HttpUtils.get()
                .url(getUrl(url))
                .headers(null)
                .params(null)
                .build()
                .execute(callBack);
    }

    /**
     * Download with the caller's own headers and params. URL query pairs are merged into params,
     * but publicHeaders and publicParams are not used. params must not be null.
     */
    public static void Download(String url, HashMap<String, String> headers, HashMap<String, String> params, FileCallBack callBack) {
        params.putAll(getUrlParams(url));
        HttpUtils.get()
                .url(getUrl(url))
                .headers(headers)
                .params(params)
                .build()
                .execute(callBack);
    }

    /**
     * 是否有网络连接
     *
     * @return true 有网络
     */
    public static boolean isNetworkConnected() {
        // Reads the active network through the application context. No active network gives false,
        // and so does an active network that reports it is not connected.
        ConnectivityManager connectivityManager = (ConnectivityManager) PalauApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Wi-Fi是否连接
     *
     * @return true 有连接
     */
    public static boolean isWifiConnected() {
        ConnectivityManager manager = (ConnectivityManager) PalauApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null != manager) {
            NetworkInfo active = manager.getActiveNetworkInfo();
            if (null != active) {
                // Only the type of the active network is compared; isConnected is not consulted
                // here, unlike in isNetworkConnected.
                return active.getType() == ConnectivityManager.TYPE_WIFI;
            }
        }
        return false;
    }

    /**
     * 数据流量是否连接
     *
     * @return true 有连接
     */
    public static boolean isMobileConnected() {
        ConnectivityManager manager = (ConnectivityManager) PalauApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null != manager) {
            NetworkInfo active = manager.getActiveNetworkInfo();
            if (null != active) {
                // Same steps as isWifiConnected, compared against TYPE_MOBILE. A null service or
                // no active network gives false.
                return active.getType() == ConnectivityManager.TYPE_MOBILE;
            }
        }
        return false;
    }

    /**
     * 刷新AccessToken
     */
    public static <T> void goToRefreshTask(final String TAG, final String url, final HashMap<String, String> params, final PalauCallback<T> callback, final String request_Type) {
        // Once the refresh succeeds, the request is rebuilt from the same params map, now holding
        // the new credentials, and sent again with the _retry suffix that stops any further
        // refresh.
        new RefreshTask().executeOnExecutor(NetworkUtils.singleTaskExecutor, NetworkUtils.RefreshTask_TAG, new PalauCallback<DataResult<HashMap>>() {
            @Override
            public void onSuccess(DataResult<HashMap> dataResult) {
                // The old signature has to go, because appendSign signs every entry in the map and
                // would otherwise fold it into the new string. nonce and timestamp stay in the map
                // but are overwritten when the retry signs again.
                if (params.containsKey("signature")) {
                    params.remove("signature");
                }
                // The credentials are read only after the refresh task has succeeded, so the retry
                // uses whatever the app config holds at that moment. access_token_secret is put
                // back because appendSign removed it after the first signing.
                params.put("access_token", AppCenter.INSTANCE.appConfig().getAccessToken());
                params.put("access_token_secret", AppCenter.INSTANCE.appConfig().getAccessTokenSecret());
                // A request_Type other than POST, GET, PUT or DELETE ends here with no resend and
                // no callback. File uploads go through refreshAndResendFile instead.
                if ("POST".equals(request_Type)) {
                    NetworkUtils.POSTSignature(TAG + "_retry", url, params, callback);
                } else if ("GET".equals(request_Type)) {
                    NetworkUtils.GETSignature(TAG + "_retry", url, params, callback);
                } else if ("PUT".equals(request_Type)) {
                    NetworkUtils.PUTSignature(TAG + "_retry", url, params, callback);
                } else if ("DELETE".equals(request_Type)) {
                    NetworkUtils.DELETESignature(TAG + "_retry", url, params, callback);
                }
            }

            @Override
            public void onFailure(RespondBean bean) {
                // A failed refresh is reported as the failure of the original request, using the
                // bean the refresh produced.
                callback.onFailure(bean);
            }
        });
    }

    /**
     * Signed GET with at most one token refresh. A reply code of 20002, on a request whose map
     * still holds access_token after signing, hands the request to goToRefreshTask.
     */
    public static <T> void GETSignature(final String TAG, final String url, final HashMap<String, String> params, final PalauCallback<T> callback) {
        params.putAll(getUrlParams(url));
        // Signing changes params in place. onResponse reads the same map, and the retry reuses it,
        // so the credential appendSign kept decides whether a refresh can happen at all.
        appendSign(params);
        // The tag always has _retry stripped, so a first attempt and its resend carry the same
        // tag, while TAG itself keeps the suffix as the retry marker.
        HttpUtils.get()
                .tag(TAG.replace("_retry", ""))
                .url(getUrl(url))
                .headers(publicHeaders(null))
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        RespondBean result = new RespondBean();
                        result.setE(e);
                        if (e instanceof IOException) {
                            if (e.getMessage() == null || !e.getMessage().toLowerCase().contains("canceled")) {
                                callback.onFailure(result);
                            }
                        } else {
                            callback.onFailure(result);
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            if (callback.mType == String.class) {
                                // Default instance used when the body does not parse; the
                                // exception is only logged, and this instance's code is the one
                                // checked below. If fromJson returns null instead of throwing,
                                // getCode throws whenever access_token is present, and the outer
                                // catch reports a failure.
                                BaseResult baseResult = new BaseResult();
                                try {
                                    baseResult = JSONUtils.fromJson(response, BaseResult.class);
                                } catch (Exception e) {
                                    Log.d(TAG, "onResponse: " + e.getMessage());
                                }
                                //accessToken失效
                                if (params.containsKey("access_token")) {
                                    // The map is checked after signing. appendSign drops
                                    // access_token when the user is not logged in or when
                                    // no_access_token is 1, so those requests never start a
                                    // refresh.
                                    if (baseResult.getCode() == 20002) {
                                        // A request already tagged _retry that gets 20002 again
                                        // stops here, with neither onSuccess nor onFailure called.
                                        // This limits each request to one refresh.
                                        if (TAG.endsWith("_retry")) {
                                            return;
                                        }
                                        // The suffix is stripped before TAG is handed over, and
                                        // goToRefreshTask appends it exactly once.
                                        goToRefreshTask(TAG.replace("_retry", ""), url, params, callback, "GET");
                                    } else {
                                        callback.onSuccess(response);
                                    }
                                } else {
                                    callback.onSuccess(response);
                                }
                            } else {
                                T t = JSONUtils.fromJson(response, callback.mType);
                                // The typed path follows the same rule. The cast requires mType to
                                // be a BaseResult type whenever access_token was sent; otherwise a
                                // ClassCastException is caught below and reported as a failure.
                                if (params.containsKey("access_token")) {
                                    if (((BaseResult) t).getCode() == 20002) {
                                        //accessToken失效
                                        if (TAG.endsWith("_retry")) {
                                            return;
                                        }
                                        goToRefreshTask(TAG.replace("_retry", ""), url, params, callback, "GET");
                                    } else {
                                        callback.onSuccess(t);
                                    }
                                } else {
                                    callback.onSuccess(t);
                                }
                            }
                        } catch (Exception e) {
                            RespondBean result = new RespondBean();
                            result.setE(e);
                            callback.onFailure(result);
                        }
                    }
                });
    }

    /**
     * POST counterpart of the callback-based GETSignature, with the same signing, tag handling and
     * single 20002 refresh. The resend is dispatched as POST.
     */
    public static <T> void POSTSignature(final String TAG, final String url, final HashMap<String, String> params, final PalauCallback<T> callback) {
        params.putAll(getUrlParams(url));
        // Runs after the URL pairs are merged, so query pairs from the URL are part of the signed
        // string as well.
        appendSign(params);
        HttpUtils.post()
                .tag(TAG.replace("_retry", ""))
                .url(getUrl(url))
                .headers(publicHeaders(null))
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        RespondBean result = new RespondBean();
                        result.setE(e);
                        if (e instanceof IOException) {
                            if (e.getMessage() == null || !e.getMessage().toLowerCase().contains("canceled")) {
                                callback.onFailure(result);
                            }
                        } else {
                            callback.onFailure(result);
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            if (callback.mType == String.class) {
                                BaseResult baseResult = new BaseResult();
                                try {
                                    baseResult = JSONUtils.fromJson(response, BaseResult.class);
                                } catch (Exception e) {
                                    Log.d(TAG, "onResponse: " + e.getMessage());
                                }
                                //accessToken失效
                                if (params.containsKey("access_token")) {
                                    if (baseResult.getCode() == 20002) {
                                        if (TAG.endsWith("_retry")) {
                                            return;
                                        }
                                        // POST is passed so the refreshed request is resent
                                        // through POSTSignature, with the same url and the same
                                        // mutated params map.
                                        goToRefreshTask(TAG.replace("_retry", ""), url, params, callback, "POST");
                                    } else {
                                        callback.onSuccess(response);
                                    }
                                } else {
                                    callback.onSuccess(response);
                                }
                            } else {
                                T t = JSONUtils.fromJson(response, callback.mType);
                                if (params.containsKey("access_token")) {
                                    if (((BaseResult) t).getCode() == 20002) {
                                        //accessToken失效
                                        if (TAG.endsWith("_retry")) {
                                            return;
                                        }
                                        goToRefreshTask(TAG.replace("_retry", ""), url, params, callback, "POST");
                                    } else {
                                        callback.onSuccess(t);
                                    }
                                } else {
                                    callback.onSuccess(t);
                                }
                            }

                        } catch (Exception e) {
                            RespondBean result = new RespondBean();
                            result.setE(e);
                            callback.onFailure(result);
                        }
                    }
                });
    }

    /**
     * Signed multipart upload. url and params are not final, but they are read inside the
     * callback, which is allowed because they are never reassigned. A refresh resends the upload
     * with the same file.
     */
    public static <T> void POSTFileSignature(final String TAG, String url, HashMap<String, String> params, String name, String filename, File file, final PalauCallback<T> callback) {
        // Merging and signing work as in the other signed helpers. The file is attached to the
        // builder, not to params, so the file is not part of the signed string.
        params.putAll(getUrlParams(url));
        appendSign(params);
        HttpUtils.post()
                .addFile(name, filename, file)
                .tag(TAG.replace("_retry", ""))
                .url(getUrl(url))
                .headers(publicHeaders(null))
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        RespondBean result = new RespondBean();
                        result.setE(e);
                        if (e instanceof IOException) {
                            if (e.getMessage() == null || !e.getMessage().toLowerCase().contains("canceled")) {
                                callback.onFailure(result);
                            }
                        } else {
                            callback.onFailure(result);
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            if (callback.mType == String.class) {
                                BaseResult baseResult = new BaseResult();
                                try {
                                    baseResult = JSONUtils.fromJson(response, BaseResult.class);
                                } catch (Exception e) {
                                    Log.d(TAG, "onResponse: " + e.getMessage());
                                }
                                //accessToken失效
                                if (params.containsKey("access_token")) {
                                    if (baseResult.getCode() == 20002) {
                                        if (TAG.endsWith("_retry")) {
                                            return;
                                        }
                                        // Uses refreshAndResendFile instead of goToRefreshTask,
                                        // because the field name, filename and file must travel
                                        // with the resend.
                                        refreshAndResendFile(TAG.replace("_retry", ""), url, params, name, filename, file, callback);
                                    } else {
                                        callback.onSuccess(response);
                                    }
                                } else {
                                    callback.onSuccess(response);
                                }
                            } else {
                                T t = JSONUtils.fromJson(response, callback.mType);
                                if (params.containsKey("access_token")) {
                                    if (((BaseResult) t).getCode() == 20002) {
                                        //accessToken失效
                                        if (TAG.endsWith("_retry")) {
                                            return;
                                        }
                                        refreshAndResendFile(TAG.replace("_retry", ""), url, params, name, filename, file, callback);
                                    } else {
                                        callback.onSuccess(t);
                                    }
                                } else {
                                    callback.onSuccess(t);
                                }
                            }

                        } catch (Exception e) {
                            RespondBean result = new RespondBean();
                            result.setE(e);
                            callback.onFailure(result);
                        }
                    }
                });
    }

    /**
     * Refreshes and resends only for multipart uploads, with the same steps as goToRefreshTask.
     * remove on an absent signature key does nothing, so no containsKey test is needed here.
     */
    private static <T> void refreshAndResendFile(final String TAG, final String url, final HashMap<String, String> params, final String name, final String filename, final File file, final PalauCallback<T> callback) {
        new RefreshTask().executeOnExecutor(NetworkUtils.singleTaskExecutor, NetworkUtils.RefreshTask_TAG, new PalauCallback<DataResult<HashMap>>() {
            @Override
            public void onSuccess(DataResult<HashMap> dataResult) {
                params.remove("signature");
                params.put("access_token", AppCenter.INSTANCE.appConfig().getAccessToken());
                params.put("access_token_secret", AppCenter.INSTANCE.appConfig().getAccessTokenSecret());
                // The _retry suffix makes a second 20002 on this upload end without another
                // refresh, as in POSTFileSignature's reply handling.
                NetworkUtils.POSTFileSignature(TAG + "_retry", url, params, name, filename, file, callback);
            }

            @Override
            public void onFailure(RespondBean bean) {
                callback.onFailure(bean);
            }
        });
    }

    /**
     * Signed DELETE with the same flow as the callback-based GETSignature. DELETE is passed to
     * goToRefreshTask, so the resend goes through this method again.
     */
    public static <T> void DELETESignature(final String TAG, final String url, final HashMap<String, String> params, final PalauCallback<T> callback) {
        params.putAll(getUrlParams(url));
        appendSign(params);
        HttpUtils.delete()
                .tag(TAG.replace("_retry", ""))
                .url(getUrl(url))
                .headers(publicHeaders(null))
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        RespondBean result = new RespondBean();
                        result.setE(e);
                        if (e instanceof IOException) {
                            if (e.getMessage() == null || !e.getMessage().toLowerCase().contains("canceled")) {
                                callback.onFailure(result);
                            }
                        } else {
                            callback.onFailure(result);
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            if (callback.mType == String.class) {
                                BaseResult baseResult = new BaseResult();
                                try {
                                    baseResult = JSONUtils.fromJson(response, BaseResult.class);
                                } catch (Exception e) {
                                    Log.d(TAG, "onResponse: " + e.getMessage());
                                }
                                //accessToken失效
                                if (params.containsKey("access_token")) {
                                    if (baseResult.getCode() == 20002) {
                                        if (TAG.endsWith("_retry")) {
                                            return;
                                        }
                                        goToRefreshTask(TAG.replace("_retry", ""), url, params, callback, "DELETE");
                                    } else {
                                        callback.onSuccess(response);
                                    }
                                } else {
                                    callback.onSuccess(response);
                                }
                            } else {
                                T t = JSONUtils.fromJson(response, callback.mType);
                                if (params.containsKey("access_token")) {
                                    if (((BaseResult) t).getCode() == 20002) {
                                        //accessToken失效
                                        if (TAG.endsWith("_retry")) {
                                            return;
                                        }
                                        goToRefreshTask(TAG.replace("_retry", ""), url, params, callback, "DELETE");
                                    } else {
                                        callback.onSuccess(t);
                                    }
                                } else {
                                    callback.onSuccess(t);
                                }
                            }
                        } catch (Exception e) {
                            RespondBean result = new RespondBean();
                            result.setE(e);
                            callback.onFailure(result);
                        }
                    }
                });
    }


    public static <T> void PUTSignature(final String TAG, final String url, final HashMap<String, String> params, final PalauCallback<T> callback) {
        params.putAll(getUrlParams(url));
        // appendSign runs before the JSON body is built. The body therefore carries nonce,
        // timestamp, signature and any kept access_token, while client_secret_key and
        // access_token_secret have already been removed.
        appendSign(params);
        HttpUtils.put()
                .tag(TAG.replace("_retry", ""))
                .requestBody(RequestBody.create(MediaType.parse("application/json;charset=utf-8"),
                        JSONUtils.toJson(params)))
                .url(getUrl(url))
                .headers(publicHeaders(null))
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        RespondBean result = new RespondBean();
                        result.setE(e);
                        if (e instanceof IOException) {
                            if (e.getMessage() == null || !e.getMessage().toLowerCase().contains("canceled")) {
                                callback.onFailure(result);
                            }
                        } else {
                            callback.onFailure(result);
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            if (callback.mType == String.class) {
                                BaseResult baseResult = new BaseResult();
                                try {
                                    baseResult = JSONUtils.fromJson(response, BaseResult.class);
                                } catch (Exception e) {
                                    Log.d(TAG, "onResponse: " + e.getMessage());
                                }
                                //accessToken失效
                                if (params.containsKey("access_token")) {
                                    if (baseResult.getCode() == 20002) {
                                        if (TAG.endsWith("_retry")) {
                                            return;
                                        }
                                        // The resend goes back through PUTSignature, which
                                        // rebuilds the JSON body from the refreshed map.
                                        goToRefreshTask(TAG.replace("_retry", ""), url, params, callback, "PUT");
                                    } else {
                                        callback.onSuccess(response);
                                    }
                                } else {
                                    callback.onSuccess(response);
                                }
                            } else {
                                T t = JSONUtils.fromJson(response, callback.mType);
                                if (params.containsKey("access_token")) {
                                    if (((BaseResult) t).getCode() == 20002) {
                                        //accessToken失效
                                        if (TAG.endsWith("_retry")) {
                                            return;
                                        }
                                        goToRefreshTask(TAG.replace("_retry", ""), url, params, callback, "PUT");
                                    } else {
                                        callback.onSuccess(t);
                                    }
                                } else {
                                    callback.onSuccess(t);
                                }
                            }

                        } catch (Exception e) {
                            RespondBean result = new RespondBean();
                            result.setE(e);
                            callback.onFailure(result);
                        }
                    }
                });
    }

    /**
     * Blocking signed GET that returns the OkHttp Response itself. Without a callback there is no
     * 20002 check and no refresh, the IOException from the call reaches the caller, and the caller
     * must close the Response.
     */
    public static Response GETSignature(final String TAG, final String url, final HashMap<String, String> params) throws IOException {
        params.putAll(getUrlParams(url));
        appendSign(params);
        return HttpUtils.get()
                .tag(TAG.replace("_retry", ""))
                .url(getUrl(url))
                .headers(publicHeaders(null))
                .params(params)
                .build()
                .execute();
    }

    /**
     * 拼接签名
     */
    private static void appendSign(HashMap<String, String> params) {
        // Picks the credential to sign with. A map without access_token gets client_secret_key. A
        // map with it gets the config's current token and secret when logged in, and the client
        // key when not logged in.
        if (!params.containsKey("access_token")) {
            params.put("client_secret_key", AppCenter.INSTANCE.appConfig().getClientSecretKey());
        } else {
            if (UserUtils.INSTANCE.isLogin()) {
                // Any access_token value the caller supplied is replaced by the one in the app
                // config, so only the key's presence matters to callers.
                params.put("access_token", AppCenter.INSTANCE.appConfig().getAccessToken());
                params.put("access_token_secret", AppCenter.INSTANCE.appConfig().getAccessTokenSecret());
            } else {
                // When not logged in, the token is removed, so the reply check in onResponse sees
                // no access_token and skips the refresh.
                params.remove("access_token");
                params.put("client_secret_key", AppCenter.INSTANCE.appConfig().getClientSecretKey());
            }
        }

        // The flag is checked after the credential choice and wins over it. A value of 1 strips
        // both token fields and signs with the client key. Any other value is only removed, so the
        // flag itself is never signed.
        if ("1".equals(params.get("no_access_token"))) {
            params.remove("no_access_token");
            params.remove("access_token");
            params.remove("access_token_secret");
            params.put("client_secret_key", AppCenter.INSTANCE.appConfig().getClientSecretKey());
        } else {
            params.remove("no_access_token");
        }
        // Fresh six-digit nonce and Unix seconds on every signing, including a resend, since put
        // overwrites the earlier values.
        params.put("nonce", newNonce());
        params.put("timestamp", System.currentTimeMillis() / 1000 + "");
        // Sorting by key gives a fixed order. For example, a=1 and b=2 with no access_token yield
        // a=1&b=2&client_secret_key=K&nonce=N&timestamp=S, where K, N and S are the values just
        // added.
        List<Map.Entry<String, String>> mapEntryList = mapSort(params);
        StringBuffer stringBuffer = new StringBuffer();
        for (Map.Entry entry : mapEntryList) {
            // Entries with a null or empty key are skipped. A null value is appended as the text
            // null by string concatenation.
            if (entry.getKey() != null && ((String) entry.getKey()).length() > 0) {
                stringBuffer.append((String) entry.getKey() + "=" + (String) entry.getValue());
                stringBuffer.append("&");
            }
        }
        // Removes the trailing ampersand the loop leaves after the last pair. An empty buffer is
        // left as it is.
        if (stringBuffer.length() > 0) {
            stringBuffer.deleteCharAt(stringBuffer.length() - 1);

        }
        // The signed string includes client_secret_key or access_token_secret. Both are removed
        // next, so they count toward the signature but are not left in the map that is sent.
        params.put("signature", StringEncrypt.EncryptSHA256(stringBuffer.toString()));
        params.remove("client_secret_key");
        params.remove("access_token_secret");
    }


    /**
     * Returns the entries ordered by String.compareTo on their keys, which compares UTF-16 code
     * units, so uppercase sorts before lowercase: keys b, A and a come out as A, a, b. A raw map
     * is accepted, but its keys must be Strings for the cast in compare.
     */
    public static List<Map.Entry<String, String>> mapSort(HashMap map) {
        List<Map.Entry<String, String>> mapEntryList = new ArrayList<>(map.entrySet());

        //排序
        Collections.sort(mapEntryList, new Comparator<Map.Entry<String, String>>() {
            @Override
            public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
                return o1.getKey().compareTo(o2.getKey());
            }
        });

        return mapEntryList;
    }

    /**
     * 截取参数部分的url,只要问号前面的部分
     */
    public static String getUrl(String url) {
        String requestUrl = "";
        if (!TextUtils.isEmpty(url)) {
            StringTokenizer urlToken = new StringTokenizer(url, "?");
            requestUrl = urlToken.nextToken();
        }
        return requestUrl;
    }

    /**
     * 从URI中获取键值对
     */
    public static HashMap<String, String> getUrlParams(String url) {
        // A null url makes the URI constructor throw NullPointerException, which this catch does
        // not handle. A URISyntaxException only prints a trace, and an empty map is returned.
        URI uri = null;
        try {
            uri = new URI(url);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        // The raw query keeps its percent escapes, so only values are decoded below; keys are used
        // exactly as written.
        String query = uri == null ? null : uri.getRawQuery();
        HashMap<String, String> params = new HashMap<>();
        if (query == null) {
            return params;
        }
        try {
            // Pairs are split on ampersands and then on equals signs. For example, a=1&b&c=x%20y
            // gives a=1, b with an empty value, and c=x y.
            String[] pairs = query.split("[&]");
            for (String pair : pairs) {
                String[] param = pair.split("[=]");

                if (param.length > 1) {
                    params.put(param[0], URLDecoder.decode(param[1], "UTF-8"));
                } else if (param[0] != "") {
                    params.put(param[0], "");
                }
            }
        } catch (Exception e) {
        }
        // Any exception in the loop stops it early. Pairs read before the error are returned, and
        // the rest are dropped.
        return params;
    }
}
