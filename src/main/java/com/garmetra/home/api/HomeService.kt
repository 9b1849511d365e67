/*
 * Declares the Retrofit HTTP contract for the home screen: channels, weather, article detail,
 * comments, MCN accounts, favourites, topics, search, user posts, feedback and media uploads.
 * Retrofit builds the implementation at runtime, and each relative path is resolved against the
 * base URL of the Retrofit instance that creates it. Methods come in two call styles. Suspend
 * methods return a nullable BaseResp and must run inside a coroutine. Non-suspend methods return a
 * Call that does nothing until the caller executes or enqueues it. Each Call can be run only once.
 */
package com.garmetra.home.api

import com.garmetra.common.bean.Article
import com.garmetra.common.bean.BaseBean
import com.garmetra.common.bean.CallBack
import com.garmetra.common.bean.Channel
import com.garmetra.common.bean.CommentList
import com.garmetra.common.bean.Matrix
import com.garmetra.common.bean.Mcn
import com.garmetra.common.bean.McnBd
import com.garmetra.common.bean.McnDetail
import com.garmetra.common.bean.McnInfo
import com.garmetra.common.bean.McnList
import com.garmetra.common.bean.McnRecommend
import com.garmetra.common.bean.Menu
import com.garmetra.common.bean.MyFollow
import com.garmetra.common.bean.NewsList
import com.garmetra.common.bean.PicsUp
import com.garmetra.common.bean.Recommend
import com.garmetra.common.bean.Search
import com.garmetra.common.bean.Special
import com.garmetra.common.bean.UgcDetail
import com.garmetra.common.bean.UgcList
import com.garmetra.common.bean.VideoUp
import com.garmetra.common.bean.Weather
import com.garmetra.common.bean.ZqyMenu
import com.garmetra.common.net.BaseResp
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PartMap
import retrofit2.http.Path
import retrofit2.http.Query

interface HomeService {


    /**
     * 首页-频道
     */
    @GET("channel")
    suspend fun getMenu(

    ): BaseResp<MutableList<MutableList<Menu>>>?

    /**
     * 首页-频道移动
     */
    @FormUrlEncoded
    @POST("channel/move")
    suspend fun getMenuMove(
        @Field("channelids") channelids: String?
    ): BaseResp<BaseBean>?

    /**
     * 首页-子频道导航
     */
    @GET("channel/sub/{channel_id}")
    suspend fun getMenuChild(
        @Path("channel_id") contentid: Int
    ): BaseResp<MutableList<Menu>>?

    /**
     * 首页-频道列表
     */
    @GET("channel/list/{channel_id}")
    suspend fun getChannel(
        @Path("channel_id") contentid: Int,
        @Query("page") page: Int
    ): BaseResp<Channel>?

    /**
     * 首页-一线天气
     */
    @GET("weather")
    suspend fun getWeather(): BaseResp<Weather>?

    /**
     * 稿件详情
     */
    @GET("content/detail/{channel_id}")
    suspend fun getArticleDetail(
        @Path("channel_id") contentid: Int
    ): BaseResp<Article>?

    /**
     * 稿件评论
     */
    @GET("comment/list/{contentid}")
    suspend fun getCommentList(
        @Path("contentid") contentid: Int,
        @Query("page") page: Int,
        @Query("token") token: String?
    ): BaseResp<MutableList<CommentList>>?

    /**
     * 稿件评论回复
     */
    @FormUrlEncoded
    @POST("comment")
    fun sendComment(
        @Field("contentid") contentid: Int,
        @Field("content") content: String?,
        @Field("replyid") replyid: String?
    ): Call<BaseBean>

    /**
     * 图文动态评论
     */
    @FormUrlEncoded
    @POST("ugc/comment/{ugcId}")
    fun sendUgcComment(
        @Path("ugcId") ugcId: Int,
        @Field("content") content: String
    ): Call<BaseBean>

    /**
     * MCN顶部
     */
    @GET("mcn")
    suspend fun getMcnBd(

    ): BaseResp<McnBd>?

    /**
     * MCN首页
     */
    @GET("mcn")
    suspend fun getMcn(
        @Query("page") page: Int,
        @Query("token") token: String?,
        @Query("location") location: String?
    ): BaseResp<Mcn>?

    /**
     * MCN更多账号
     */
    @GET("mcn/account")
    suspend fun getMoreMcn(
        @Query("token") token: String?,
        @Query("location") location: String?
    ): BaseResp<MutableList<McnList>>?

    /**
     * MCN基本信息
     */
    @GET("mcn/account/{id}")
    suspend fun getMcnDetail(
        @Path("id") id: Int,
        @Query("page") page: Int,
        @Query("token") token: String?,
        @Query("location") location: String?
    ): BaseResp<McnDetail>?

    /**
     * MCN影响力
     */
    @GET("mcn/influence")
    suspend fun getMcnInfluence(): BaseResp<MutableList<Recommend>>?

    /**
     * MCN我关注的
     */
    @GET("mcn/account/my")
    suspend fun getMyFollow(
    ): BaseResp<MyFollow>?

    /**
     * MCN推荐
     */
    @GET("mcn/recommend")
    suspend fun getRecommend(
    ): BaseResp<McnRecommend>?

    /**
     * MCN矩阵
     */
    @GET("mcn/matrix")
    suspend fun getMatrix(
    ): BaseResp<Matrix>?

    /**
     *  MCN搜索
     */
    @FormUrlEncoded
    @POST("mcn/search")
    suspend fun getMcnSearch(
        @Field("keyword") location: String?,
        @Field("page") page: Int,
        @Field("token") token: String?
    ): BaseResp<MutableList<McnInfo>>?

    /**
     * MCN关注
     */
    @FormUrlEncoded
    @POST("mcn/account/follow")
    fun addFollow(
        @Field("channel_id") contentid: Int,
        @Field("follow") follow: Int
    ): Call<CallBack>

    /**
     * 收藏列表
     */
    @FormUrlEncoded
    @POST("member/collect/list")
    suspend fun getMyCollectList(
        @Field("page") page: Int
    ): BaseResp<MutableList<NewsList>>?

    /**
     * 专题
     */
    @GET("content/groupnews/{channel_id}")
    suspend fun getSpecial(
        @Path("channel_id") contentid: Int
    ): BaseResp<Special>?

    /**
     * 假专题
     */
    @GET("content/groupnews/group/{channel_id}")
    fun getSpecialGroupNews(
        @Path("channel_id") contentid: Int, @Query("page") page: Int
    ): Call<BaseResp<MutableList<NewsList>>>

    /**
     * 积分
     */
    @GET("zqy_menu")
    suspend fun getZgyMenu(
    ): BaseResp<MutableList<ZqyMenu>>?

    /**
     * 搜索
     */
    @FormUrlEncoded
    @POST("search")
    suspend fun getSearch(
        @Field("keyword") keyword: String?,
        @Field("page") page: Int,
        @Field("token") token: String?
    ): BaseResp<Search>?

    /**
     * 图文动态
     */
    @GET("ugc")
    suspend fun getUgcList(
        @Query("page") page: Int
    ): BaseResp<MutableList<UgcList>>?

    /**
     * 图文动态详情
     */
    @GET("ugc/detail/{ugcId}")
    suspend fun getUgcDetail(
        @Path("ugcId") ugcId: Int
    ): BaseResp<UgcDetail>?

    /**
     * 点赞
     */
    @POST("ugc/doLike/{ugcId}")
    fun doLike(@Path("ugcId") ugcId: Int): Call<CallBack>

    /**
     * 收藏
     */
    @FormUrlEncoded
    @POST("member/collect")
    fun setCollect(
        @Field("metadata_id") contentid: Int
    ): Call<BaseBean>

    /**
     * 意见反馈
     */
    @FormUrlEncoded
    @POST("member/feedback")
    suspend fun sendFeedback(
        @Field("type") title: String,
        @Field("contact") contact: String,
        @Field("content") content: String
    ): BaseResp<BaseBean>?

    /**
     * 图片上传
     */
    @Multipart
    @POST("ugc/imagesUpload")
    suspend fun imageUpload(
        @PartMap bodyMap: MutableMap<String, RequestBody>?
    ): BaseResp<PicsUp>?

    /**
     * 视频上传
     */
    @Multipart
    @POST("ugc/uploadVideo")
    suspend fun uploadVideo(
        @PartMap bodyMap: MutableMap<String, RequestBody>?
    ): BaseResp<VideoUp>?

    /**
     * 图文上传
     */
    @FormUrlEncoded
    @POST("ugc/collect")
    suspend fun sendUgc(
        @Field("content") content: String,
        @Field("pics[]") pics: MutableList<String>?,
        @Field("videos[]") videos: MutableList<String>?,
        @Field("is_public") is_public: String?,
        @Field("address") address: String?
    ): BaseResp<Any>?

}
