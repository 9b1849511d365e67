/*
 * Retrofit interface that declares the HTTP endpoints of this module. Each method returns an
 * RxJava Observable of DataResult, and no request is sent until something subscribes, as
 * ShaiBarReportFragment does for submitReason. Paths are relative to the base URL of the Retrofit
 * instance that creates the proxy. Most are under api/v4/baoliaos, while getBBSAsking uses api/v1
 * and getRewardList has no api prefix. Retrofit places the values into the request by annotation:
 * @Path fills a placeholder, @Query adds a URL parameter, and @Field values are form-encoded
 * because of @FormUrlEncoded. The remaining POST and PUT methods take a FormBody that the caller
 * has already built.
 */
package com.synero.module.shaibar.http;

import com.synero.module.framework.bean.DataResult;
import com.synero.module.framework.bean.MetaData;
import com.synero.module.shaibar.bean.NoticeBean;
import com.synero.module.shaibar.bean.RewardPersonBean;
import com.synero.module.shaibar.bean.ShaiBarCommentsBean;
import com.synero.module.shaibar.bean.ShaiBarDetailListItemBean;
import com.synero.module.shaibar.bean.ShaiBarHomeTypeBean;
import com.synero.module.shaibar.bean.ShaiBarHuatiListBean;
import com.synero.module.shaibar.bean.ShaiBarListItemBean;
import com.synero.module.shaibar.bean.ShaiBarMetaData;
import com.synero.module.shaibar.bean.ShaiBarPostsDataBean;
import com.synero.module.shaibar.bean.ShaiBarRepliesBean;
import com.synero.module.shaibar.bean.ShaiBarThreadsDetailBean;
import com.synero.module.shaibar.bean.bbsAskingBean;

import io.reactivex.Observable;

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

/**
 * HTTP - 社吧接口
 */
public interface ShaiBarApi {
    /**
     * 获取社吧首页综合数据
     *
     * @param topId
     * @return
     */
    @GET("api/v4/baoliaos/default")
    Observable<DataResult<ShaiBarHomeTypeBean>> getNoBBSHomeData(@Query("page") String index, @Query("order") String sortType, @Query("top_id") String topId);

    @GET("api/v4/baoliaos/index")
    Observable<DataResult<ShaiBarHomeTypeBean>> getBBSHomeData(@Query("page") String index,
                                                               @Query("order") String order,
                                                               @Query("top_id") String topId);

    /**
     * 各大陈圈综合列表信息
     *
     * @return
     */
    @GET("api/v4/bbs/index")
    Observable<DataResult<ShaiBarHomeTypeBean>> getBBSQuanzi();

    /**
     * 通过陈圈ID或者话题ID，获取线索列表
     * 陈圈时传入cid，话题时传入topic_id
     *
     * @param cid_or_topicid 陈圈ID或者话题ID
     * @param page           页码
     * @return
     */
    @GET("api/v4/baoliaos/topics/{topic_id}/threads")
    Observable<DataResult<ShaiBarHuatiListBean>> getCircleOrTopicList(
            @Path("topic_id") String cid_or_topicid,
            @Query("page") String page
    );

    /**
     * 获取帖子详情
     *
     * @param threadId 帖子ID
     * @return
     */
    @GET("api/v4/baoliaos/posts/{thread_id}")
    Observable<DataResult<ShaiBarMetaData<ShaiBarDetailListItemBean>>> getTieZiDetail(@Path("thread_id") String threadId);


    /**
     * 发布内容
     */
    @FormUrlEncoded
    @POST("api/v4/baoliaos/threads")
    Observable<DataResult<ShaiBarPostsDataBean>> submitContext(@Field("thread_id") String thread_id,
                                                     @Field("pid") String pid,
                                                     @Field("content") String content);

    /**
     * 发布内容
     */
    @POST("api/v4/baoliaos/threads")
    Observable<DataResult> fabuContent(@Body FormBody params);

    @POST("api/v4/baoliaos/threads/{thread_id}/collect")
    Observable<DataResult> collect(@Path("thread_id") String threadId, @Body FormBody params);

    /**
     * Follows the same path-plus-FormBody pattern as collect but is sent with PUT, while collect
     * and postCommentLike use POST.
     */
    @PUT("api/v4/baoliaos/threads/{thread_id}/like")
    Observable<DataResult> postLike(@Path("thread_id") String threadId, @Body FormBody params);

    /**
     * Likes a single post, addressed by post id under posts/, while postLike addresses a whole
     * thread under threads/.
     */
    @POST("api/v4/baoliaos/posts/{post_id}/like")
    Observable<DataResult> postCommentLike(@Path("post_id") String postId, @Body FormBody params);

    /**
     * Unlike the other endpoints this path has no "api/" prefix. Paging uses cur_page and
     * per_page, which come from the index and perPage arguments.
     */
    @GET("v4/reward/sendlog")
    Observable<DataResult<MetaData<RewardPersonBean>>> getRewardList(@Query("app_id") String appId,
                                                                     @Query("obj_id") String objId,
                                                                     @Query("cur_page") String index,
                                                                     @Query("per_page") String perPage);

    /**
     * 获取用户发布列表
     *
     * @return
     */
    @GET("api/v4/baoliaos/threads/me")
    Observable<DataResult<MetaData<ShaiBarListItemBean>>> getMyThreads(@Query("page") String index);

    /**
     * 删除您的帖子
     * @param id
     * @return
     */
    @DELETE("api/v4/baoliaos/threads/me/{id}")
    Observable<DataResult> deletaMyThreads(@Path("id") String id);

    /**
     * 获取用户的收藏帖
     *
     * @return
     */
    @GET("api/v4/baoliaos/threads/favs")
    Observable<DataResult<MetaData<ShaiBarListItemBean>>> getFavsThreads(@Query("page") String index);

    /**
     * 删除您收藏的帖子
     * @param id
     * @return
     */
    @DELETE("api/v4/baoliaos/threads/{id}/unfav")
    Observable<DataResult> deleteUnfav(@Path("id") String id);

    /**
     * 获取分类下的帖子列表
     *
     * @return
     */
    @GET("api/v4/baoliaos/categorys/{cate_id}/threads")
    Observable<DataResult<MetaData<ShaiBarThreadsDetailBean>>> getCategorysList(@Path("cate_id") String id,
                                                                                @Query("page") String index,
                                                                                @Query("order") String time);

    /**
     * 获取用户的回复列表
     *
     * @return
     */
    @GET("api/v4/baoliaos/threads/replies")
    Observable<DataResult<MetaData<ShaiBarRepliesBean>>> getReplies(@Query("page") String index);

    /**
     * 获取配置信息
     *
     * @return
     */
    @GET("api/v4/baoliaos/conf")
    Observable<DataResult> getConfig();

    /**
     * 判断当前帖子是否获取赞
     *
     * @return
     */
    @GET("api/v4/baoliaos/threads/{thread_id}/islike")
    Observable<DataResult> getIsLike(@Path("thread_id") String id);

    /**
     * Takes no parameters and uses the v1 asking endpoint instead of the v4 baoliaos routes.
     */
    @GET("api/v1/asking/index")
    Observable<DataResult<bbsAskingBean>> getBBSAsking();

    /**
     * 获取用户评论的帖子列表
     *
     * @return
     */
    @GET("api/v4/baoliaos/threads/comments")
    Observable<DataResult<MetaData<ShaiBarCommentsBean>>> getComments(@Query("page") String index);

    /**
     * 获取您的通知
     *
     * @return
     */
    @GET("api/v4/baoliaos/hints")
    Observable<DataResult<NoticeBean>> getNotice();

    /**
     * 忽略未读消息
     *
     * @return
     */
    @POST("api/v4/baoliaos/hints/ignore")
    Observable<DataResult> cancelNotice(@Body FormBody params);

    /**
     * 举报帖子
     *
     * @param postId
     * @param reason 理由ID
     */
    @FormUrlEncoded
    @POST("api/v4/baoliaos/posts/{post_id}/report")
    Observable<DataResult> submitReason (@Path("post_id") String postId, @Field("reason") String reason);
}
