/*
 * Constructing this exception cancels every queued and running call on both shared OkHttp clients.
 * It then posts a step to the main thread that clears stored user info and opens the login route,
 * unless the previous posted step ran less than a second earlier.
 */
package com.synero.module.retrofit.exception;

import android.os.Handler;
import android.os.Looper;

import com.synero.module.framework.PalauApplication;
import com.synero.module.framework.dispatcher.Dispatcher;
import com.synero.module.framework.utils.UserUtils;
import com.synero.module.retrofit.util.RetrofitRefreshTokenUtil;
import com.synero.module.retrofit.util.RetrofitUtil;

public class TokenNotExistException extends RuntimeException {

    /**
     * Written and read only inside the main-thread post, so it needs no lock.
     */
    private static long ExceptionTime;

    public TokenNotExistException(){
        if(RetrofitUtil.sOkHttpClient != null){
            RetrofitUtil.sOkHttpClient.dispatcher().cancelAll();
        }
        if(RetrofitRefreshTokenUtil.sOkHttpClient != null){
            RetrofitRefreshTokenUtil.sOkHttpClient.dispatcher().cancelAll();
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if(System.currentTimeMillis() - ExceptionTime > 1000){
                UserUtils.INSTANCE.clearInfo();
                Dispatcher.dispatch("native://login/?act=index", PalauApplication.getContext());
            }
            // Updated even when the redirect is skipped, so failures under a second apart keep
            // suppressing it.
            ExceptionTime = System.currentTimeMillis();
        });
    }
}
