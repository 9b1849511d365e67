/*
 * Wraps calls on a service object so that each one runs lazily inside an Observable and is retried
 * after token failures. invoke defers the real method call into flatMap, and retryWhen then
 * inspects each error. A TokenInvalidException triggers refreshTokenWhenTokenInvalid, and a value
 * emitted from there makes retryWhen resubscribe and call the method again. A
 * TokenNotExistException cancels every call on both shared OkHttp clients and passes the error on.
 * The static tokenChangedTime is shared by all handlers, so one refresh serves every proxied call
 * that fails within ten seconds of it.
 */
package com.synero.module.retrofit.proxy;

import android.util.Log;

import com.synero.module.framework.bean.DataResult;
import com.synero.module.framework.constant.HostConstant;
import com.synero.module.framework.utils.AppCenter;
import com.synero.module.retrofit.api.RetrofitFactory;
import com.synero.module.retrofit.exception.TokenInvalidException;
import com.synero.module.retrofit.exception.TokenNotExistException;
import com.synero.module.retrofit.util.GlobalToken;
import com.synero.module.retrofit.util.RefreshTokenService;
import com.synero.module.retrofit.util.RetrofitRefreshTokenUtil;
import com.synero.module.retrofit.util.RetrofitUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

public class ProxyHandler implements InvocationHandler {

    private static final String TAG = "Token_Proxy";

    private static final String ACCESS_TOKEN = "access_token";

    /**
     * token刷新有效时间
     */
    private static final int REFRESH_TOKEN_VALID_TIME = 10 * 1000;

    /**
     * Wall-clock millis of the last successful refresh, shared by all handlers. At 0 no refresh
     * has happened yet, so the ten-second check in refreshTokenWhenTokenInvalid always falls
     * through to a real refresh.
     */
    private static long tokenChangedTime = 0;

    /**
     * 接口对象
     */
    private Object mProxyObject;

    /**
     * Set by the refresh call's onError and cleared before each refresh. It is read right after
     * subscribe to choose between failing and retrying.
     */
    private Throwable mRefreshTokenError = null;

    public ProxyHandler(Object object) {
        mProxyObject = object;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // Starting from just(proxy) and flatMapping means the target method is invoked on every
        // subscription, including each resubscription made by retryWhen.
        return Observable.just(proxy)
                .flatMap((Function<Object, Observable<?>>) o -> {
                    try {
                        // args is null for methods with no parameters. The cast assumes every
                        // proxied method returns an Observable.
                        return args == null ? (Observable<?>) method.invoke(mProxyObject) : (Observable<?>) method.invoke(mProxyObject, args);
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                    return null;
                })
                .retryWhen(observable -> {
                    // One holder per subscription remembers the tokenChangedTime the last retry
                    // used. If another TokenInvalidException arrives while tokenChangedTime is
                    // still that value, no new token appeared, so the error ends the chain instead
                    // of looping.
                    final long[] retriedTokenTime = {-1};
                    return observable.flatMap((Function<Throwable, Observable<?>>) throwable -> {
                    if (throwable instanceof TokenInvalidException) {
                        if (retriedTokenTime[0] == tokenChangedTime) {
                            return Observable.error(throwable);
                        }
                        Observable<?> result = refreshTokenWhenTokenInvalid();
                        retriedTokenTime[0] = tokenChangedTime;
                        return result;
                    }
                    else if(throwable instanceof TokenNotExistException){
                        // Both clients are created lazily, so either may still be null here.
                        if(RetrofitUtil.sOkHttpClient != null){
                            RetrofitUtil.sOkHttpClient.dispatcher().cancelAll();
                        }
                        if(RetrofitRefreshTokenUtil.sOkHttpClient != null){
                            RetrofitRefreshTokenUtil.sOkHttpClient.dispatcher().cancelAll();
                        }
                        return Observable.error(throwable);
                    }
                    // Any other error ends the retry loop and reaches the subscriber unchanged.
                    return Observable.error(throwable);
                    });
                });
    }

    /**
     * token失效时刷新token，10秒内已刷新过则直接重试
     */
    private Observable<?> refreshTokenWhenTokenInvalid(){
        // Locking on the class lets concurrent failures from any handler trigger at most one
        // refresh; later callers see the updated time. For example, with a refresh at t=100000 and
        // another failure at t=104000, 4000 < 10000, so TRUE is emitted and the call retries with
        // the new token.
        synchronized (ProxyHandler.class){
            if(System.currentTimeMillis() - tokenChangedTime < REFRESH_TOKEN_VALID_TIME){//10秒更新有效
                return Observable.just(Boolean.TRUE);
            }

            mRefreshTokenError = null;
            // Sends the stored refresh token. On success, onNext stamps tokenChangedTime and
            // passes the returned map to GlobalToken.
            RetrofitFactory
                    .getRetrofitRefreshToken("" + HostConstant.Api_Host, RefreshTokenService.class)
                    .refreshToken(AppCenter.INSTANCE.appConfig().getRefreshToken())
                    .subscribe(new Observer<DataResult<HashMap>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(DataResult<HashMap> hashMaps) {
                            if (hashMaps != null) {
                                tokenChangedTime =  System.currentTimeMillis();
                                GlobalToken.updateToken(hashMaps.getData());
                                Log.i(TAG, "Refresh token success, time = " + tokenChangedTime);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            mRefreshTokenError = e;
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
            // TRUE makes retryWhen resubscribe; an error ends the retry chain with that error.
            return mRefreshTokenError != null ? Observable.error(mRefreshTokenError) : Observable.just(Boolean.TRUE);
        }
    }

}
