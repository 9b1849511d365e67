/*
 * Retrofit interface for the master show and reward endpoints, each returning an RxJava Observable
 * of a DataResult wrapping its payload, with paged lists wrapped in MetaData. The read calls fetch
 * rooms, room detail, messages, replays, credits, gifts and play settings; the write calls record
 * a like or a view and send a gift.
 */
package com.synero.module.mastershow.api;

import com.synero.module.framework.bean.DataResult;
import com.synero.module.framework.bean.MetaData;
import com.synero.module.mastershow.bean.CommentBean;
import com.synero.module.mastershow.bean.CreditBean;
import com.synero.module.mastershow.bean.GiftBean;
import com.synero.module.mastershow.bean.GiftPayBean;
import com.synero.module.mastershow.bean.PlaySettingModel;
import com.synero.module.mastershow.bean.ReviewBean;
import com.synero.module.mastershow.bean.RoomBean;
import com.synero.module.mastershow.bean.RoomDetailBean;

import io.reactivex.Observable;

import okhttp3.FormBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Paths without a leading slash resolve under the base URL's path, but "/v4/reward/send" starts
 * with a slash, so Retrofit resolves it from the host root and drops any base path such as "api/".
 * Paging parameter names differ per call: current_page, page and cur_page.
 */
public interface MasterShowApi {
    //获取直播房间列表
    @GET("v4/zhuboxiu/v2/rooms")
    Observable<DataResult<MetaData<RoomBean>>> getRooms(@Query("current_page") String page, @Query("per_page") String per_page);

    //获取直播房间详情
    @GET("v4/zhuboxiu/rooms/{rooms_id}")
    Observable<DataResult<RoomDetailBean>> getRoomDetail(@Path("rooms_id") String rooms_id);

    //获取精彩互动历史消息
    @GET("v4/zhuboxiu/msgs/{rooms_id}")
    Observable<DataResult<MetaData<CommentBean>>> getComments(@Path("rooms_id") String rooms_id);

    //获取回看列表
    @GET("v4/zhuboxiu/v2/rooms/replays")
    Observable<DataResult<MetaData<ReviewBean>>> getRoomReview(@Query("page") String page, @Query("per_page") String per_page, @Query("room_id") String rooms_id);

    //点赞
    @PUT("v4/zhuboxiu/rooms/{id}/like")
    Observable<DataResult> addLike(@Path("id") String id, @Body FormBody formBody);

    //增加浏览数
    @PUT("v4/zhuboxiu/rooms/{id}/browse")
    Observable<DataResult> addView(@Path("id") String id, @Body FormBody formBody);

    //获取积分
    @GET("v4/credits")
    Observable<DataResult<CreditBean>> getCredit(@Query("type") String type);

    //获取礼物列表
    @GET("v4/reward/prizes")
    Observable<DataResult<MetaData<GiftBean>>> getGifts(@Query("app_id") String app_id, @Query("cur_page") String page, @Query("per_page") String per_page);

    //获取播放设置
    @GET("v4/zhuboxiu/setting")
    Observable<DataResult<PlaySettingModel>> getPlaySetting();

    //发送礼物请求
    @POST("/v4/reward/send")
    Observable<DataResult<GiftPayBean>> sendGift(@Body FormBody formBody);

}
