package com.synero.module.information.http;

import com.synero.module.framework.bean.DataResult;
import com.synero.module.framework.bean.MetaData;
import com.synero.module.information.model.AppInfoBean;
import com.synero.module.information.model.CategoryListBean;
import com.synero.module.information.model.CommentMyBean;
import com.synero.module.information.model.CommentRecieveBean;
import com.synero.module.information.model.MessageItemBean;
import com.synero.module.information.model.NewShareEventBean;
import com.synero.module.information.model.NewsDetailBean;
import com.synero.module.information.model.NewsInfoBean;
import com.synero.module.information.model.SearchAllBean;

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
import retrofit2.http.Url;

//资讯模块接口
public interface InformationApi {

    /**
     * 新闻列表
     */
    @GET("api/v1/news")
    Observable<DataResult<MetaData<NewsInfoBean>>> getNewsListData(@Query("category_id") String category_id,
                                                                   @Query("current_page") String current_page,
                                                                   @Query("per_page") String per_page);

    /**
     * 新闻列表 -- 自定义埋点
     */
    @GET("api/v1/news")
    Observable<DataResult<MetaData<NewsInfoBean>>> getNewsListData(@Query("category_id") String category_id,
                                                                   @Query("current_page") String current_page,
                                                                   @Query("per_page") String per_page,
                                                                   @Query("client_id") String client_id,
                                                                   @Query("city_id") String city_id);
    /**
     * 相关专辑列表
     */
    @GET("api/v1/news/{id}/related")
    Observable<DataResult<MetaData<NewsInfoBean>>> getRelationAlbumList(@Path(value = "id") String id,
                                                                   @Query("news_type") String news_type,
                                                                   @Query("category_id") String category_id,
                                                                   @Query("num") String num);

    /**
     * 相关专辑列表 -- 自定义埋点
     */
    @GET("api/v1/news/{id}/related")
    Observable<DataResult<MetaData<NewsInfoBean>>> getRelationAlbumList(@Path(value = "id") String id,
                                                                   @Query("news_type") String news_type,
                                                                   @Query("category_id") String category_id,
                                                                   @Query("num") String num,
                                                                   @Query("client_id") String client_id,
                                                                   @Query("city_id") String city_id);
    /**
     * 新闻流详情页
     */
    @GET("api/v1/news_flow")
    Observable<DataResult<MetaData<NewsInfoBean>>> getNewsFlowData(@Query("home_style") String home_style,
                                                                   @Query("current_page") String current_page,
                                                                   @Query("per_page") String per_page);
    /**
     * 新闻流详情页 -- 自定义埋点
     */
    @GET("api/v1/news_flow")
    Observable<DataResult<MetaData<NewsInfoBean>>> getNewsFlowData(@Query("home_style") String home_style,
                                                                   @Query("current_page") String current_page,
                                                                   @Query("per_page") String per_page,
                                                                   @Query("client_id") String client_id,
                                                                   @Query("city_id") String city_id);

    /**
     * 新闻详情
     */
    @GET("api/v1/news/{id}")
    Observable<DataResult<NewsDetailBean>> getNewsDetailData(@Path(value = "id") String id);


    /**
     * 新闻详情 -- 自定义埋点
     */
    @GET("api/v1/news/{id}")
    Observable<DataResult<NewsDetailBean>> getNewsDetailData(@Path(value = "id") String id,
                                                             @Query("client_id") String client_id,
                                                             @Query("city_id") String city_id);

    /**
     * 新闻统计(读取、分享)
     */
    @GET
    Observable<DataResult> getStatistics(@Url String url);

    /**
     * 提交评论信息
     */
    @FormUrlEncoded
    @POST("api/v1/news/{id}/comments")
    Observable<DataResult> postCommentData(@Path(value = "id") String id,
                                           @Field("pid") String parent_id,
                                           @Field("content") String content);

    /**
     * 提交评论信息 -- 自定义埋点
     */
    @FormUrlEncoded
    @POST("api/v1/news/{id}/comments")
    Observable<DataResult> postCommentData(@Path(value = "id") String id,
                                           @Field("pid") String parent_id,
                                           @Field("content") String content,
                                           @Field("client_id") String client_id,
                                           @Field("city_id") String city_id);

    /**
     * 查询是否已经收藏
     */
    @GET("api/v1/news/{id}/collections")
    Observable<DataResult<String>> getNewsFavsCheck(@Path(value = "id") String id);

    /**
     * 查询是否已经收藏  -- 自定义埋点
     */
    @GET("api/v1/news/{id}/collections")
    Observable<DataResult<String>> getNewsFavsCheck(@Path(value = "id") String id,
                                                    @Query("client_id") String client_id,
                                                    @Query("city_id") String city_id);

    /**
     * 添加收藏
     */
    @POST("api/v1/news/{id}/collections")
    @FormUrlEncoded
    Observable<DataResult> postNewsFavs(@Path(value = "id") String id,
                                        @Field("client_id") String client_id);

    /**
     * 添加收藏  -- 自定义埋点
     */
    @POST("api/v1/news/{id}/collections")
    @FormUrlEncoded
    Observable<DataResult> postNewsFavs(@Path(value = "id") String id,
                                        @Field("client_id") String client_id,
                                        @Field("city_id") String city_id);

    /**
     * 删除收藏
     */
    @DELETE("api/v1/news/{id}/collections")
    Observable<DataResult> deleteNewsFavs(@Path(value = "id") String id);

    /**
     * 删除收藏  -- 自定义埋点
     */
    @DELETE("api/v1/news/{id}/collections")
    Observable<DataResult> deleteNewsFavs(@Path(value = "id") String id,
                                          @Query("client_id") String client_id,
                                          @Query("city_id") String city_id);

    /**
     * 删除消息
     */
    @DELETE("v5/message/{client_id}/{id}")
    Observable<DataResult> deleteMessage(@Path(value = "client_id") String client_id,
                                         @Path(value = "id") String id);

    /**
     * 读取消息
     */
    @PUT("v5/message/{client_id}/{id}/read")
    Observable<DataResult> putReadMessage(@Path(value = "client_id") String client_id,
                                          @Path(value = "id") String id,
                                          @Body FormBody formBody);

    /**
     * 忽略消息
     */
    @PUT("v5/message/{client_id}/{id}/ignore")
    Observable<DataResult> putIgnoreMessage(@Path(value = "client_id") String client_id,
                                            @Path(value = "id") String id,
                                            @Body FormBody formBody);

    /**
     * 推荐阅读的频道数据
     */
    @GET("v4/client/apps")
    Observable<DataResult<MetaData<AppInfoBean>>> getAppInfoData(@Query("categoryid") String categoryid);

    /**
     * 推荐阅读的频道数据  -- 自定义埋点
     */
    @GET("v4/client/apps")
    Observable<DataResult<MetaData<AppInfoBean>>> getAppInfoData(@Query("categoryid") String categoryid,
                                                                 @Query("client_id") String client_id,
                                                                 @Query("city_id") String city_id);

    /**
     * 频道分类
     */
    @GET("api/v1/categorys")
    Observable<DataResult<CategoryListBean>> getCategoryData(@Query("pid") String pid);

    /**
     * 频道分类  -- 自定义埋点
     */
    @GET("api/v1/categorys")
    Observable<DataResult<CategoryListBean>> getCategoryData(@Query("pid") String pid,
                                                             @Query("city_id") String city_id,
                                                             @Query("client_id") String client_id);

    /**
     * 搜索的热词列表(v4)
     */
    @GET("v4/search/hot_words")
    Observable<DataResult<MetaData<String>>> getOldSearchHotWordData();

    /**
     * 模糊搜索信息(v4)
     */
    @GET("v4/search")
    Observable<DataResult<SearchAllBean>> getOldSearchInfoData(@Query("kwd") String kwd,
                                                               @Query("page") String page);

    /**
     * 搜索的热词列表
     */
    @GET("v5/search/hot_words")
    Observable<DataResult<MetaData<String>>> getSearchHotWordData();

    /**
     * 搜索的热词列表  -- 自定义埋点
     */
    @GET("v5/search/hot_words")
    Observable<DataResult<MetaData<String>>> getSearchHotWordData(
                                                     @Query("client_id") String client_id,
                                                     @Query("city_id") String city_id);

    /**
     * 模糊搜索信息(活动、新闻、应用)
     *page表示第几页 不写默认就是第1页
     */
    @GET("v5/search")
    Observable<DataResult<SearchAllBean>> getSearchInfoData(@Query("kwd") String kwd,
                                                            @Query("page") String page);


    /**
     * 模糊搜索信息(活动、新闻、应用)  -- 自定义埋点
     * page表示第几页 不写默认就是第1页
     */
    @GET("v5/search")
    Observable<DataResult<SearchAllBean>> getSearchInfoData(@Query("kwd") String kwd,
                                                            @Query("page") String page,
                                                            @Query("client_id") String client_id,
                                                            @Query("city_id") String city_id);

    /**
     * 资讯收藏列表
     */
    @GET("api/v1/news_collections")
    Observable<DataResult<MetaData<NewsInfoBean>>> getNewsCollectionList(
            @Query("current_page") String current_page, @Query("per_page") String per_page);
    /**
     * 资讯收藏列表  -- 自定义埋点
     */
    @GET("api/v1/news_collections")
    Observable<DataResult<MetaData<NewsInfoBean>>> getNewsCollectionList(
            @Query("current_page") String current_page, @Query("per_page") String per_page,@Query("client_id") String client_id,
            @Query("city_id") String city_id);

    /**
     * 我的收到的评论列表
     */
    @GET("api/v1/my/my_receive_comment_list")
    Observable<DataResult<MetaData<CommentRecieveBean>>> getRecieveComment(
            @Query("current_page") String current_page, @Query("per_page") String per_page);

    /**
     * 我的收到的评论列表  -- 自定义埋点
     */
    @GET("api/v1/my/my_receive_comment_list")
    Observable<DataResult<MetaData<CommentRecieveBean>>> getRecieveComment(
            @Query("current_page") String current_page, @Query("per_page") String per_page,@Query("client_id") String client_id,
            @Query("city_id") String city_id);

    /**
     * 我的评论列表
     */
    @GET("api/v1/my/my_comment_list")
    Observable<DataResult<MetaData<CommentMyBean>>> getMyComment(
            @Query("current_page") String current_page, @Query("per_page") String per_page);

    /**
     * 我的评论列表  -- 自定义埋点
     */
    @GET("api/v1/my/my_comment_list")
    Observable<DataResult<MetaData<CommentMyBean>>> getMyComment(
            @Query("current_page") String current_page, @Query("per_page") String per_page,@Query("client_id") String client_id,
            @Query("city_id") String city_id);

    /**
     * 消息列表
     */
    @GET("v5/message")
    Observable<DataResult<MetaData<MessageItemBean>>> getMessageList(
            @Query("cur_page") String cur_page, @Query("per_page") String per_page,@Query("is_ignore") String is_ignore,
            @Query("is_read") String is_read,@Query("homepage_show") String homepage_show,
            @Query("is_sys") String is_sys);


    /**
     * 资讯分享
     */
    @FormUrlEncoded
    @POST("api/v1/news/{id}/share")
    Observable<DataResult<NewShareEventBean>> postNewsShareEvent(
            @Path(value = "id") String newsid, @Field("client_id") String client_id);

    /**
     * 资讯分享  -- 自定义埋点
     */
    @FormUrlEncoded
    @POST("api/v1/news/{id}/share")
    Observable<DataResult<NewShareEventBean>> postNewsShareEvent(
            @Path(value = "id") String newsid, @Field("client_id") String client_id, @Field("city_id") String city_id);


    /**
     * 资讯读取事件
     */
    @FormUrlEncoded
    @POST("api/v1/news/{id}/read")
    Observable<DataResult> postNewsReadEvent(
            @Path(value = "id") String newsid, @Field("client_id") String client_id);
}
