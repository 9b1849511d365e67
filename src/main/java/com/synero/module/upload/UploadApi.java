/*
 * Retrofit endpoints that POST a prebuilt multipart body to the v4 images, videos, audios or
 * avatars path, each emitting a DataResult of MediaUploadBean. The host comes from whichever
 * Retrofit instance creates the proxy.
 */
package com.synero.module.upload;

import com.synero.module.framework.bean.DataResult;

import io.reactivex.Observable;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface UploadApi {

    //上传图片
    @POST("v4/images")
    Observable<DataResult<MediaUploadBean>> postImages(@Body MultipartBody multipartBody);

    //上传视频
    @POST("v4/videos")
    Observable<DataResult<MediaUploadBean>> postVideos(@Body MultipartBody multipartBody);

    //上传语音
    @POST("v4/audios")
    Observable<DataResult<MediaUploadBean>> postAudios(@Body MultipartBody multipartBody);

    //更换用户头像
    @POST("v4/avatars")
    Observable<DataResult<MediaUploadBean>> postAvatars(@Body MultipartBody multipartBody);

}
