/*
 * Retrofit endpoint that fetches any given URL as a raw body, streamed rather than buffered in
 * memory.
 */
package com.synero.module.retrofit.util;

import android.support.annotation.NonNull;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DownLoadApi {
    @Streaming//大文件需要加入这个判断，防止下载时内存不足
    @GET
    Observable<ResponseBody> downLoadFile( @Url @NonNull String fileUrl);
}
