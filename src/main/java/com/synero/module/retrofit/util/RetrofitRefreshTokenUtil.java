/*
 * Builds and keeps one shared Retrofit instance for refresh-token requests. Its OkHttp client
 * stamps headers on each request and, through RetrofitSignUtil, adds common and signed parameters
 * to GET, POST, PUT and DELETE. The client is public so that ProxyHandler can cancel its calls
 * when the token no longer exists. The instance is created once under double-checked locking, so
 * the baseUrl, needSign and useToken of the first call stay in force: later calls with other
 * arguments get the same Retrofit.
 */
package com.synero.module.retrofit.util;

import android.util.Log;

import com.synero.module.framework.PalauApplication;
import com.synero.module.framework.network.utils.UserAgentUtils;
import com.synero.module.framework.utils.PreferenceUtil;
import com.synero.module.retrofit.converter.GsonConverterFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class RetrofitRefreshTokenUtil {
    //超时时间
    public static final int CONNECT_TIME_OUT = 20000;
    /**
     * Both timeouts are in milliseconds, 20 seconds each, and are applied to the client below.
     */
    public static final int READ_TIME_OUT = 20000;

    /**
     * Created lazily by getRetrofitRefreshToken under mRetrofitLock and reused from then on.
     */
    private static Retrofit sRetrofit;
    private static final Object mRetrofitLock = new Object();
    /**
     * Stays null until the first getRetrofitRefreshToken call, which is why ProxyHandler
     * null-checks it before cancelAll.
     */
    public static OkHttpClient sOkHttpClient;
    private static RetrofitRefreshTokenUtil instance;

    public Retrofit getRetrofitRefreshToken(final String baseUrl, boolean needSign, boolean useToken) {
        // First check skips the lock once built; the second check inside the lock stops two
        // threads from both building.
        if (sRetrofit == null) {
            synchronized (mRetrofitLock) {
                if (sRetrofit == null) {
                    HttpLoggingInterceptor logging = new HttpLoggingInterceptor((message) -> Log.i("RetrofitLog", "retrofitBack = " + message));
                    // With level NONE the logging interceptor is installed but prints nothing.
                    logging.setLevel(HttpLoggingInterceptor.Level.NONE);


                    Cache cache = RetrofitUtil.cache();

                    // Adds headers first, then chooses the parameter style by HTTP method. Other
                    // methods such as HEAD or PATCH go out with the headers only.
                    Interceptor mTokenInterceptor = chain -> {
                        Request originalRequest = chain.request();
                        Request authorised;
                        authorised = originalRequest.newBuilder()
                                .addHeader("User-Agent", UserAgentUtils.getUserAgent())
                                .addHeader("X-Getui-Guid", PreferenceUtil.getString(PalauApplication.getContext(), "X-Getui-Guid"))
                                .build();

                        //retrofit的get DELETE和POST参数加法不一样
                        if (authorised.method().equals("GET")) {
                            // needSign and useToken are the values captured from the first
                            // getRetrofitRefreshToken call.
                            authorised = RetrofitSignUtil.addGetDeleteParams(authorised, needSign, useToken);
                        } else if (authorised.method().equals("POST")) {
                            authorised = RetrofitSignUtil.addPostPutParams(authorised, needSign, useToken);
                        } else if (authorised.method().equals("PUT")) {
                            authorised = RetrofitSignUtil.addPostPutParams(authorised, needSign, useToken);
                        } else if (authorised.method().equals("DELETE")) {
                            authorised = RetrofitSignUtil.addGetDeleteParams(authorised, needSign, useToken);
                        }
                        return chain.proceed(authorised);
                    };

                    // The token interceptor is added before the logger, so the logger sees the
                    // rewritten request.
                    sOkHttpClient = new OkHttpClient()
                            .newBuilder()
                            .readTimeout(READ_TIME_OUT, TimeUnit.MILLISECONDS)
                            .connectTimeout(CONNECT_TIME_OUT, TimeUnit.MILLISECONDS)
                            .addInterceptor(mTokenInterceptor)
                            .addInterceptor(logging)
                            //配置HTTPS证书
                            .sslSocketFactory(SSLSocketClient.getSSLSocketFactory())
                            .hostnameVerifier(SSLSocketClient.getHostnameVerifier())
                            .cache(cache)
                            .build();

                    // baseUrl is fixed here from the first call; later baseUrl arguments are
                    // ignored.
                    sRetrofit = new Retrofit.Builder()
                            .client(sOkHttpClient)
                            .addConverterFactory(GsonConverterFactory.create())
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .baseUrl(baseUrl)
                            .build();
                }
            }
        }

        return sRetrofit;
    }

    /**
     * Lazy singleton. The Retrofit and client it hands out are static, so every instance shares
     * them anyway.
     */
    public static RetrofitRefreshTokenUtil getInstance(){
        if(instance == null){
            synchronized (RetrofitRefreshTokenUtil.class){
                if(instance == null){
                    instance = new RetrofitRefreshTokenUtil();
                }
            }
        }
        return instance;
    }
}
