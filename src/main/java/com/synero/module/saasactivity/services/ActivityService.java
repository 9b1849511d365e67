/*
 * Declares the Retrofit GET endpoints for activities: the tag groups, the filtered and paged
 * activity list, and the user's joined and interested activities. Each endpoint returns an RxJava
 * Observable wrapping the body in DataResult.
 */
package com.synero.module.saasactivity.services;

import com.synero.module.framework.bean.DataResult;
import com.synero.module.saasactivity.entity.DTO.ActivityListDTO;
import com.synero.module.saasactivity.entity.DTO.TagsDTO;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Callers get an implementation from RetrofitFactory and subscribe off the main thread.
 */
public interface ActivityService {
    /**
     * 获取活动分类列表
     */
    @GET("api/v4/activitys/tags")
    Observable<DataResult<TagsDTO>> getTags(@Query("i")String i);

    /***
     * 获取活动列表
     * @param state 活动状态
     * @param area 活动地域
     * @param tags 活动标签
     * @param page 页码
     */
    @GET("api/v4/activitys")
    Observable<DataResult<ActivityListDTO>> getActvityList(@Query("status")String state, @Query("area")String area, @Query("tags")String tags, @Query("page")int page);

    /**
     * 获取已报名活动
     */
    @GET("api/v4/activitys/joined")
    Observable<DataResult<ActivityListDTO>> getJoined(@Query("i")String i);

    /**
     * 获取收藏活动
     */
    @GET("api/v4/activitys/interested")
    Observable<DataResult<ActivityListDTO>> getFavorite(@Query("i")String i);
}
