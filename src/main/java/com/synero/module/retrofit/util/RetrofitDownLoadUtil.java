/*
 * Downloads a URL on an I/O thread and passes the body, target directory and file name to the
 * observer's own saveFile. That step runs on a computation thread, and the resulting File reaches
 * the same observer on the main thread.
 */
package com.synero.module.retrofit.util;

import android.support.annotation.NonNull;

import com.synero.module.framework.constant.HostConstant;
import com.synero.module.retrofit.api.FileDownLoadObserver;
import com.synero.module.retrofit.converter.GsonConverterFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class RetrofitDownLoadUtil {
    public static void downloadFile(
            @NonNull String url,
            String destDir,
            String fileName,
            FileDownLoadObserver<File> fileDownLoadObserver){
        // Builds a fresh client and Retrofit instance on each call, so downloads share no
        // connection pool with the other clients. The base URL only applies when the given url is
        // relative.
        new Retrofit.Builder()
                .client(new OkHttpClient())
                .baseUrl(HostConstant.Api_Host)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(DownLoadApi.class)
                .downLoadFile(url)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(new Function<ResponseBody, File>() {
                    // Any exception saveFile throws reaches the observer as onError on the main
                    // thread.
                    @Override
                    public File apply(@NonNull ResponseBody responseBody) throws Exception {
                        return fileDownLoadObserver.saveFile(responseBody,destDir,fileName);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(fileDownLoadObserver);
    }
}
