/*
 * Static helpers that turn a service interface into a callable implementation. The hostType and
 * baseUrl overloads get a Retrofit from the RetrofitUtil singleton, passing two boolean flags. The
 * proxy variants then wrap the service in a JDK dynamic proxy whose ProxyHandler receives every
 * call. getRetrofitRefreshToken uses RetrofitRefreshTokenUtil instead. Only getRetrofitUpload goes
 * through the private constructor. That constructor builds a fresh OkHttpClient with header and
 * logging interceptors on the shared cache and stores it in the static okHttpClient.
 */
package com.synero.module.retrofit.api;

import android.util.Log;

import com.synero.module.framework.PalauApplication;
import com.synero.module.framework.network.utils.UserAgentUtils;
import com.synero.module.framework.utils.PreferenceUtil;
import com.synero.module.retrofit.converter.GsonConverterFactory;
import com.synero.module.retrofit.proxy.ProxyHandler;
import com.synero.module.retrofit.util.RetrofitRefreshTokenUtil;
import com.synero.module.retrofit.util.RetrofitUtil;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class RetrofitFactory {

    /**
     * Set by the constructor and read right after by getRetrofit(String).
     */
    public Retrofit retrofit;
    //超时配置
    public static final int READ_TIME_OUT = 20000;
    /**
     * Both values are in milliseconds (TimeUnit.MILLISECONDS below), so reads and connects each
     * time out after 20 seconds.
     */
    public static final int CONNECT_TIME_OUT = 20000;

    /**
     * Static and reassigned on each constructor call, so it holds the client from the latest
     * getRetrofitUpload call and is null before the first one.
     */
    public static OkHttpClient okHttpClient;

    /**
     * RetrofitFactory
     *
     * @param hostType    default or others
     * @param apiInterface
     * @param <T>
     */
    public static <T> T getRetrofitProxy(int hostType, Class<T> apiInterface) {
        // Passes true, true, the same flags as the needKey branch below, so this matches
        // getRetrofitProxy(hostType, apiInterface, true).
        T api = RetrofitUtil.getInstance().getRetrofit(hostType, true,true).create(apiInterface);
        // The proxy implements only apiInterface, which makes the unchecked cast hold; each method
        // call goes to ProxyHandler, which holds the real Retrofit service.
        return (T) Proxy.newProxyInstance(apiInterface.getClassLoader(), new Class<?>[]{apiInterface}, new ProxyHandler(api));
    }

    public static <T> T getRetrofitProxy(int hostType, Class<T> apiInterface, boolean needKey) {

        if (needKey) {
            T api = RetrofitUtil.getInstance().getRetrofit(hostType, true,true).create(apiInterface);
            return (T) Proxy.newProxyInstance(apiInterface.getClassLoader(), new Class<?>[]{apiInterface}, new ProxyHandler(api));
        } else {
            // Second flag false, and the plain Retrofit service is returned with no ProxyHandler
            // in front.
            return RetrofitUtil.getInstance().getRetrofit(hostType, true, false).create(apiInterface);
        }
    }

    public static <T> T getRetrofitNormal(int hostType, Class<T> apiInterface) {
        // Both flags false, and no proxy.
        return RetrofitUtil.getInstance().getRetrofit(hostType, false, false).create(apiInterface);
    }


    /**
     * RetrofitFactory
     *
     * @param baseUrl    url
     * @param apiInterface
     * @param <T>
     */
    public static <T> T getRetrofitProxy(String baseUrl, Class<T> apiInterface) {

        // Same as the hostType version, but keyed by an explicit base URL.
        T api = RetrofitUtil.getInstance().getRetrofit(baseUrl, true, true).create(apiInterface);
        return (T) Proxy.newProxyInstance(apiInterface.getClassLoader(), new Class<?>[]{apiInterface}, new ProxyHandler(api));
    }

    public static <T> T getRetrofitProxy(String baseUrl, Class<T> apiInterface, boolean needKey) {

        if (needKey) {
            T api = RetrofitUtil.getInstance().getRetrofit(baseUrl, true, true).create(apiInterface);
            return (T) Proxy.newProxyInstance(apiInterface.getClassLoader(), new Class<?>[]{apiInterface}, new ProxyHandler(api));
        } else {
            return RetrofitUtil.getInstance().getRetrofit(baseUrl, true, false).create(apiInterface);
        }
    }


    public static <T> T getRetrofitNormal(String baseUrl, Class<T> apiInterface) {
        return RetrofitUtil.getInstance().getRetrofit(baseUrl, false, false).create(apiInterface);
    }

    /**
     * Refresh Token
     * @param baseUrl
     * @param apiInterface
     * @return
     */
    public static <T> T getRetrofitRefreshToken(String baseUrl, Class<T> apiInterface) {

        // Built by a separate util with flags true, false, and returned without a proxy.
        return RetrofitRefreshTokenUtil.getInstance().getRetrofitRefreshToken(baseUrl, true, false).create(apiInterface);
    }



    /**
     * Private; reached only through getRetrofit(String) below.
     */
    private RetrofitFactory(String baseUrl) {

        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(message -> Log.i("RetrofitLog", "retrofitBack = " + message));
        // The log level is supplied by RetrofitUtil.bodyLogLevel.
        httpLoggingInterceptor.setLevel(RetrofitUtil.bodyLogLevel());

        //Okhttp3 cache
        Cache cache = RetrofitUtil.cache();


        // Adds the User-Agent and X-Getui-Guid headers; it does not touch cache headers.
        Interceptor headerInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                // addHeader appends rather than replaces, so a request that already has a
                // User-Agent ends up with two; the preference value is read anew on every request.
                request = request.newBuilder()
                        .addHeader("User-Agent", UserAgentUtils.getUserAgent())
                        .addHeader("X-Getui-Guid", PreferenceUtil.getString(PalauApplication.getContext(), "X-Getui-Guid"))
                        .build();
                // Passes the rebuilt request down the chain, so later interceptors and the network
                // see the new headers.
                return chain.proceed(request);
            }
        };

        // Header interceptor first, so the logger sees the added headers. BODY logging (debuggable
        // builds only) reads whole request and response bodies, which is costly for large uploads.
        okHttpClient = new OkHttpClient.Builder()
                .readTimeout(READ_TIME_OUT, TimeUnit.MILLISECONDS)
                .connectTimeout(CONNECT_TIME_OUT, TimeUnit.MILLISECONDS)
                .addInterceptor(headerInterceptor)
                .addInterceptor(httpLoggingInterceptor)
                .cache(cache)
                .build();

        // Retrofit's builder rejects a base URL whose path does not end in "/", so baseUrl must be
        // given in that form.
        retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(baseUrl)
                .build();

    }

    /**
     * Retrofit 请求的时候调用
     */
    private static Retrofit getRetrofit(String baseUrl) {
        // No caching here: every call builds a new client and Retrofit (on the one shared cache).
        return new RetrofitFactory(baseUrl).retrofit;
    }


    public static <T> T getRetrofitUpload(String baseUrl, Class<T> apiInterface) {
        // The returned service uses the interceptors above directly, with no ProxyHandler in front
        // of it.
        return getRetrofit(baseUrl).create(apiInterface);
    }

}
