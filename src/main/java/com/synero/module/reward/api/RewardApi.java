/*
 * Retrofit declarations for the reward endpoints: a paged gift list, a form-encoded gift send
 * whose reply says whether payment is needed, and a credit list filtered by type.
 */
package com.synero.module.reward.api;

import com.synero.module.framework.bean.DataResult;
import com.synero.module.framework.bean.MetaData;
import com.synero.module.reward.bean.CreditBean;
import com.synero.module.reward.bean.GiftBean;
import com.synero.module.reward.bean.GiftPayBean;

import io.reactivex.Observable;

import okhttp3.FormBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Paging values are sent as strings; the leading slash on the send path makes Retrofit resolve it
 * from the host root rather than under the base URL's path.
 */
public interface RewardApi {

    /**
     * 获取礼品清单
     */
    @GET("v4/reward/prizes")
    Observable<DataResult<MetaData<GiftBean>>> getGifts(@Query("app_id") String appId,
                                        @Query("cur_page") String page,
                                        @Query("per_page") String perpage) ;

    /**
     * 送礼接口
     */
    @POST("/v4/reward/send")
    Observable<DataResult<GiftPayBean>> sendGift(@Body FormBody formbody) ;

    /**
     * 获取积分清单
     */
    @GET("v4/credits")
    Observable<DataResult<CreditBean>> getCredit(@Query("type") String type);


}
