/*
 * Builds a Retrofit service for a given host. Every request gets the app User-Agent header, and
 * POST requests are passed through RetrofitSignUtil to add signing fields. Each
 * getRetrofitSignature call constructs a new OkHttpClient and a new Retrofit and stores that
 * client in the static okHttpClient, which therefore holds the client of the most recent call.
 * Responses are parsed by the module's GsonConverterFactory and returned as RxJava 2 types.
 */
package com.synero.module.nativestat.retrofit.api;

import android.util.Log;

import com.synero.module.framework.network.utils.UserAgentUtils;
import com.synero.module.nativestat.retrofit.converter.GsonConverterFactory;
import com.synero.module.nativestat.retrofit.util.RetrofitSignUtil;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class RetrofitFactory {

    public Retrofit retrofit;
    /**
     * Overwritten by every constructor call. Services created earlier keep the client they were
     * built with.
     */
    public static OkHttpClient okHttpClient;
    /**
     * Both timeouts are in milliseconds, so 20000 gives a limit of 20 seconds for connecting and
     * for each read.
     */
    public static final int CONNECT_TIME_OUT = 20000;
    public static final int READ_TIME_OUT = 20000;
    /**
     * 初始化
     * @param host              请求地址(默认基本地址)
     * @param isNeedSignature   是否需要签名
     */
    private RetrofitFactory(String host, boolean isNeedSignature) {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                Log.i("RetrofitLog","retrofitBack = " + message);
            }
        });
        // Only request and response lines are logged, not headers or bodies.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        // 设置请求签名
        Interceptor commonParamsInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // The header is added to every request. Only POST requests are rebuilt by
                // addPostParams, which receives isNeedSignature, so GET requests are never signed.
                Request request = chain.request().newBuilder()
                        .addHeader("User-Agent", UserAgentUtils.getUserAgent())
                        .build();
                return chain.proceed(request.method().equals("POST") ? RetrofitSignUtil.addPostParams(request,isNeedSignature):request);

            }
        };
        // Application interceptors run in the order they are added, so the logger sees each
        // request after the header and signing fields have been added.
        okHttpClient = new OkHttpClient.Builder()
                .readTimeout(READ_TIME_OUT, TimeUnit.MILLISECONDS)
                .connectTimeout(CONNECT_TIME_OUT, TimeUnit.MILLISECONDS)
                .addInterceptor(commonParamsInterceptor)
                .addInterceptor(httpLoggingInterceptor)
                .build();

        this.retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(host)
                .build();
    }
    /**
     * 获取实例
     * @param host    请求地址(默认基本地址)
     * @param isNeedSignature   是否需要签名
     * @return Retrofit
     */
    private static Retrofit getRetrofit(String host, boolean isNeedSignature) {
        // A new factory is built on every call, and nothing is cached between calls.
        return new RetrofitFactory(host,isNeedSignature).retrofit;
    }

    /**
     * 生成对应的服务
     * @param serviceCls    具体的Service
     * @param host          请求地址(默认基本地址)
     * @param isNeedSignature  是否需要签名
     * @return 服务Service
     */
    public static <T> T getRetrofitSignature(String host, Class<T> serviceCls, boolean isNeedSignature) {
        return getRetrofit(host, isNeedSignature).create(serviceCls);
    }

}
