/*
 * Builds Retrofit instances whose OkHttpClient adds common headers and signed request parameters,
 * logs traffic in debuggable builds and shares one disk cache. Each getRetrofit call builds a
 * fresh client and Retrofit from scratch, so nothing but the Cache object is reused between calls.
 * A request first passes the header interceptor, which adds headers and then hands the request to
 * RetrofitSignUtil according to its HTTP method, and then the logging interceptor, so the log
 * shows the request as it is finally sent. Both overloads write the static sOkHttpClient and
 * sRetrofit under mRetrofitLock, so these fields always hold the client and Retrofit from the most
 * recent call.
 */
package com.synero.module.retrofit.util;

import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.synero.module.framework.PalauApplication;
import com.synero.module.framework.network.utils.UserAgentUtils;
import com.synero.module.framework.utils.PreferenceUtil;
import com.synero.module.retrofit.api.ApiConstants;
import com.synero.module.retrofit.converter.GsonConverterFactory;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class RetrofitUtil {

    /**
     * CONNECT_TIME_OUT / READ_TIME_OUT :time outs in milliseconds
     * sOkHttpClient :client send requests and read responses
     * sRetrofit :Retrofit2
     */
    public static final int CONNECT_TIME_OUT = 20 * 1000;
    /**
     * Both timeouts are given to OkHttp in milliseconds, so 20 * 1000 means 20 seconds.
     */
    public static final int READ_TIME_OUT = 20 * 1000;
    /**
     * Replaced by every getRetrofit call, so code reading it later gets the client of whichever
     * host was built last, not necessarily the one it used.
     */
    public static OkHttpClient sOkHttpClient;
    private static Retrofit sRetrofit;

    /**
     * Shared by both getRetrofit overloads so that the two static fields are always assigned as a
     * pair from the same build.
     */
    private static final Object mRetrofitLock = new Object();
    /**
     * Kept across calls so that every client built here reuses one Cache instead of opening a new
     * one on the same folder.
     */
    private static Cache sCache;

    /**
     * Whole bodies are logged only in a debuggable build; a release build logs nothing.
     */
    public static HttpLoggingInterceptor.Level bodyLogLevel() {
        // FLAG_DEBUGGABLE is a single bit of the flags mask, so the AND is non-zero only when that
        // bit is set.
        return (PalauApplication.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0
                ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE;
    }

    /**
     * The one HTTP cache of the Retrofit clients, the folder "cache" in the app's cache folder: OkHttp
     * lets one Cache use a folder at a time (another one deletes the files that it is writing).
     */
    public static synchronized Cache cache() {
        File dir = new File(PalauApplication.getContext().getCacheDir(), "cache");
        // A new Cache is made only on the first call or if the cache folder's path has changed;
        // the limit is 1024 * 1024 * 100 = 104,857,600 bytes.
        if (sCache == null || !sCache.directory().equals(dir)) {
            sCache = new Cache(dir, 1024 * 1024 * 100);
        }
        return sCache;
    }

    /**
     * Returns a new object on every call; the class holds no instance fields, so all shared state
     * lives in the static fields and the class lock gives no single instance.
     */
    public static RetrofitUtil getInstance() {
        RetrofitUtil rU;
        synchronized (RetrofitUtil.class) {
            rU = new RetrofitUtil();
        }

        return rU;
    }

    /**
     * 设置host,构成Retrofit
     *
     * @return Retrofit2
     */
    public Retrofit getRetrofit(int host, boolean needSignature, boolean needAccessToken) {
        // The whole build runs under the lock, so two threads asking for different hosts each get
        // their own Retrofit, and the statics end up with the one built last.
        synchronized (mRetrofitLock) {
            // 日志显示级别
            HttpLoggingInterceptor.Level level = bodyLogLevel();
            // 新建log拦截器
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(message -> {
                Log.i("RetrofitLog", "retrofitBack = " + message);
            });
            // At NONE the logger lambda is never called, so release builds write nothing to
            // Logcat.
            loggingInterceptor.setLevel(level);

            // cache
            Cache cache = cache();

            // header interceptor
            Interceptor headerInterceptor = new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request originalRequest = chain.request();
                    // addHeader appends rather than replaces, so a request that already carries a
                    // User-Agent is sent with two values for it; the second header's value is read
                    // from preferences at send time, not when the client is built.
                    Request requestBuilder = originalRequest.newBuilder()
                            .addHeader("User-Agent", UserAgentUtils.getUserAgent())
                            .addHeader("X-Getui-Guid", PreferenceUtil.getString(PalauApplication.getContext(), "X-Getui-Guid"))
                            .build();

                    // 添加公共请求参数及签名
                    if (requestBuilder.method().equals("GET")) {
                        // GET and DELETE share one signing path and POST and PUT share the other;
                        // any other method, such as HEAD or PATCH, goes on without common
                        // parameters or signature.
                        requestBuilder = RetrofitSignUtil.addGetDeleteParams(requestBuilder, needSignature, needAccessToken);
                    } else if (requestBuilder.method().equals("POST")) {
                        requestBuilder = RetrofitSignUtil.addPostPutParams(requestBuilder, needSignature, needAccessToken);
                    } else if (requestBuilder.method().equals("PUT")) {
                        requestBuilder = RetrofitSignUtil.addPostPutParams(requestBuilder, needSignature, needAccessToken);
                    } else if (requestBuilder.method().equals("DELETE")) {
                        requestBuilder = RetrofitSignUtil.addGetDeleteParams(requestBuilder, needSignature, needAccessToken);
                    }

                    // needSignature and needAccessToken are captured when the client is built, so
                    // every request sent by this client is signed the same way.
                    return chain.proceed(requestBuilder);
                }
            };

            // 新建okhttp
            sOkHttpClient = new OkHttpClient()
                    .newBuilder()
                    .readTimeout(READ_TIME_OUT, TimeUnit.MILLISECONDS)
                    .connectTimeout(CONNECT_TIME_OUT, TimeUnit.MILLISECONDS)
                    .addInterceptor(headerInterceptor)
                    .addInterceptor(loggingInterceptor)
                    .sslSocketFactory(SSLSocketClient.getSSLSocketFactory())
                    .hostnameVerifier(SSLSocketClient.getHostnameVerifier())
                    .cache(cache)
                    .build();

            // 新建retrofit
            sRetrofit = new Retrofit.Builder()
                    .client(sOkHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .baseUrl(ApiConstants.getHost(host))
                    .build();

            // The header interceptor is added before the logging one, so the logged request
            // already shows the added headers and parameters.
            return sRetrofit;
        }
    }

    /**
     * Same build as the int overload except that the base URL is used as given; Retrofit rejects a
     * base URL whose path does not end in "/".
     */
    public Retrofit getRetrofit(String baseURL, boolean needSignature, boolean needAccessToken) {
        synchronized (mRetrofitLock) {
            // 日志显示级别
            HttpLoggingInterceptor.Level level = bodyLogLevel();
            // 新建log拦截器
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(message -> {
                Log.i("RetrofitLog", "retrofitBack = " + message);
            });
            // Same level rule as above: BODY when debuggable, otherwise NONE.
            loggingInterceptor.setLevel(level);

            // cache
            Cache cache = cache();

            // header interceptor
            Interceptor headerInterceptor = chain -> {
                Request originalRequest = chain.request();
                // This lambda does the same work as the anonymous interceptor of the int overload;
                // both must be changed together to keep the two kinds of client alike.
                Request requestBuilder = originalRequest.newBuilder()
                        .addHeader("User-Agent", UserAgentUtils.getUserAgent())
                        .addHeader("X-Getui-Guid", PreferenceUtil.getString(PalauApplication.getContext(), "X-Getui-Guid"))
                        .build();

                // 添加公共请求参数及签名
                if (requestBuilder.method().equals("GET")) {
                    requestBuilder = RetrofitSignUtil.addGetDeleteParams(requestBuilder, needSignature, needAccessToken);
                } else if (requestBuilder.method().equals("POST")) {
                    requestBuilder = RetrofitSignUtil.addPostPutParams(requestBuilder, needSignature, needAccessToken);
                } else if (requestBuilder.method().equals("PUT")) {
                    requestBuilder = RetrofitSignUtil.addPostPutParams(requestBuilder, needSignature, needAccessToken);
                } else if (requestBuilder.method().equals("DELETE")) {
                    requestBuilder = RetrofitSignUtil.addGetDeleteParams(requestBuilder, needSignature, needAccessToken);
                }

                // Other methods fall through to here unchanged, without common parameters.
                return chain.proceed(requestBuilder);
            };

            // 新建okhttp
            sOkHttpClient = new OkHttpClient()
                    .newBuilder()
                    .readTimeout(READ_TIME_OUT, TimeUnit.MILLISECONDS)
                    .connectTimeout(CONNECT_TIME_OUT, TimeUnit.MILLISECONDS)
                    .addInterceptor(headerInterceptor)
                    .addInterceptor(loggingInterceptor)
                    .sslSocketFactory(SSLSocketClient.getSSLSocketFactory())
                    .hostnameVerifier(SSLSocketClient.getHostnameVerifier())
                    .cache(cache)
                    .build();

            // 新建retrofit
            sRetrofit = new Retrofit.Builder()
                    .client(sOkHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .baseUrl(baseURL)
                    .build();

            // Leaves sOkHttpClient and sRetrofit pointing at this build, replacing whatever an
            // earlier call of either overload had stored.
            return sRetrofit;
        }
    }
}
