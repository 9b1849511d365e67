/*
 * Retrofit declarations for the report service. They check whether an object was already reported,
 * create a report from a prebuilt form body, and send a reason for a post id in the path. Each
 * returns an Observable of the raw DataResult.
 */
package com.synero.module.report.api;

import com.synero.module.framework.bean.DataResult;

import io.reactivex.Observable;

import okhttp3.FormBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ReportApi {

    /**
     *检查是否举报
     */
    @GET("v4/report/check")
    Observable<DataResult> checkIsReport(@Query("appid") String appid, @Query("object_name") String object_name, @Query("object_entity_id") String object_entity_id);
    /*
     * 新举报
     * */
    @POST("v4/report/create")
    Observable<DataResult> submitReasonNew(@Body FormBody params);
    @FormUrlEncoded
    @POST("api/v4/baoliaos/posts/{post_id}/report")
    Observable<DataResult> submitReason(@Path("post_id") String id, @Field("reason") String reason);

}
