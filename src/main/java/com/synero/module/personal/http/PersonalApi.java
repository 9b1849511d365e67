/*
 * Retrofit service interface for the personal module's HTTP endpoints: message notices, favourite
 * articles and videos, credit tasks and logs, and the credit mall. Each method returns an RxJava
 * Observable that emits a DataResult wrapper, and list endpoints wrap their items in MetaData for
 * paging. Brace placeholders in a path are filled from @Path arguments, and @Query arguments
 * become URL parameters. @FormUrlEncoded methods send their @Field arguments as a form body.
 * Retrofit builds the implementation, so the interface holds no state, and page numbers and ids
 * are passed as strings.
 */
package com.synero.module.personal.http;

import com.synero.module.framework.bean.DataResult;
import com.synero.module.framework.bean.MetaData;
import com.synero.module.personal.bean.CollectArticleBean;
import com.synero.module.personal.bean.CollectVideoBean;
import com.synero.module.personal.bean.CreditLogBean;
import com.synero.module.personal.bean.CreditLogData;
import com.synero.module.personal.bean.CreditLogMonthBean;
import com.synero.module.personal.bean.CreditMallExchangeBean;
import com.synero.module.personal.bean.CreditMallGoodsBean;
import com.synero.module.personal.bean.CreditMallGoodsDetailBean;
import com.synero.module.personal.bean.CreditMallNoteBean;
import com.synero.module.personal.bean.CreditMallOrdersBean;
import com.synero.module.personal.bean.CreditMallOrdersDetailBean;
import com.synero.module.personal.bean.MessageNoticeBean;
import com.synero.module.personal.bean.ScoreHomeBean;

import io.reactivex.Observable;

import java.util.HashMap;

import okhttp3.FormBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface PersonalApi {

    /**
     * All six filters are sent as query parameters, and Retrofit leaves out any query parameter
     * whose value is null, so a caller can skip a filter by passing null.
     */
    @GET("v5/message")
    Observable<DataResult<MetaData<MessageNoticeBean>>> getMessageList(@Query("cur_page") String curPage, @Query("is_ignore") String isIgnore, @Query("is_read") String isRead, @Query("homepage_show") String homepageShow, @Query("is_sys") String isSys, @Query("per_page") String perPage);

    /**
     * The payload is an untyped HashMap, so the caller must read the keys it needs itself.
     */
    @GET("v5/message/has-new-message")
    Observable<DataResult<HashMap>> getHasNewMessage(@Query("app_id") String app_id);

    /**
     * The FormBody is sent as the request body unchanged; the client id and message id only shape
     * the path.
     */
    @PUT("v5/message/{client_id}/{id}/read")
    Observable<DataResult> readMessage(@Path("client_id") String clientId, @Path("id") String id, @Body FormBody body);

    @PUT("v5/message/{client_id}/readall")
    Observable<DataResult> putReadAllMessage(@Path("client_id") String clientId, @Body FormBody body);

    /**
     * Clears every message for the client; msg_type is a query parameter that narrows what is
     * cleared.
     */
    @DELETE("v5/message/{client_id}/clear")
    Observable<DataResult> deleteAllMessage(@Path("client_id") String clientId, @Query("msg_type") String msgType);

    @DELETE("v5/message/{client_id}/{id}")
    Observable<DataResult> deleteMessage(@Path("client_id") String clientId, @Path("id") String id);

    /**
     * The page parameter here is named current_page, not cur_page as in the message and mall
     * endpoints.
     */
    @GET("api/v1/news_collections")
    Observable<DataResult<MetaData<CollectArticleBean>>> getNewsCollectData(@Query("current_page") String pid);

    /**
     * Same URL as the overload above; this form adds client_id and city_id to the query.
     */
    @GET("api/v1/news_collections")
    Observable<DataResult<MetaData<CollectArticleBean>>> getNewsCollectData(@Query("current_page") String pid, @Query("client_id") String clientId, @Query("city_id") String cityId);

    /**
     * The whole ids string goes into one path segment, and Retrofit URL-encodes it.
     */
    @DELETE("api/v1/news/{ids}/collections")
    Observable<DataResult> deleteNewsCollectData(@Path("ids") String ids);

    /**
     * Same URL as the overload above, with client_id and city_id added as query parameters.
     */
    @DELETE("api/v1/news/{ids}/collections")
    Observable<DataResult> deleteNewsCollectData(@Path("ids") String ids, @Query("client_id") String clientId, @Query("city_id") String cityId);

    /**
     * The page size is fixed at 20 in the path, so only the page number varies between calls.
     */
    @GET("api/v4/vods/collects/{client_id}/{page}/20")
    Observable<DataResult<MetaData<CollectVideoBean>>> getVodCollectData(@Path("client_id") String clientId, @Path("page") String pid);

    /**
     * Unlike the article delete, this is a form POST, and the ids travel in the vod_ids field.
     */
    @FormUrlEncoded
    @POST("api/v4/vods/cancel-collect/{client_id}")
    Observable<DataResult> deleteVodCollectData(@Path("client_id") String clientId, @Field("vod_ids") String ids);


    @GET("v4/credit/tasks")
    Observable<DataResult<ScoreHomeBean>> getCreditTasks();

    /**
     * The response type pairs per-entry log beans with per-month beans inside CreditLogData.
     */
    @GET("v4/credit/details/page")
    Observable<DataResult<CreditLogData<CreditLogBean, CreditLogMonthBean>>> getCreditDetail(@Query("type") String type, @Query("page") String page);

    /**
     * Reports a credit event as a form post; the reply is an untyped HashMap like
     * getHasNewMessage.
     */
    @FormUrlEncoded
    @POST("v4/credit/events")
    Observable<DataResult<HashMap>> postCreditsEvents(@Field("app_id") String app_id, @Field("event_code") String code, @Field("obj_id") String objId);

    @GET("api/v4/credit-mall/goods")
    Observable<DataResult<MetaData<CreditMallGoodsBean>>> getCreditMallGoodsList(@Query("cur_page") String cur_page);

    @GET("api/v4/credit-mall/orders")
    Observable<DataResult<MetaData<CreditMallOrdersBean>>> getCreditMallOrders(@Query("cur_page") String cur_page);

    @GET("api/v4/credit-mall/setting")
    Observable<DataResult<CreditMallNoteBean>> getCreditMallSettingNote();

    @GET("api/v4/credit-mall/goods/{id}")
    Observable<DataResult<CreditMallGoodsDetailBean>> getCreditMallGoodsDetail(@Path("id") String id);

    @GET("api/v4/yaoyaole/prize-app/{client_id}/{id}")
    Observable<DataResult<CreditMallGoodsDetailBean>> getCreditMallYYLGoodsDetail(@Path("id") String id, @Path("client_id") String clientId);

    @GET("api/v4/credit-mall/orders/{id}")
    Observable<DataResult<CreditMallOrdersDetailBean>> getCreditMallOrdersDetail(@Path("id") String id);

    /**
     * Returns the same detail type as the credit-mall order detail, so both can share one display.
     */
    @GET("api/v4/yaoyaole/prize-shot/{client_id}/{id}")
    Observable<DataResult<CreditMallOrdersDetailBean>> getCreditMallYYLOrdersDetail(@Path("id") String id, @Path("client_id") String client_id);

    /**
     * Both the goods id and the quantity are sent as strings in the form body.
     */
    @FormUrlEncoded
    @POST("api/v4/credit-mall/exchange")
    Observable<DataResult<CreditMallExchangeBean>> postCreditMallExchange(@Field("goods_id") String goodsId, @Field("goods_num") String num);

}
