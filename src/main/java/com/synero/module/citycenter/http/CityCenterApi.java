/*
 * Retrofit interface with three GET endpoints, each wrapped in an RxJava Observable of DataResult:
 * weather takes a cityids query, areas takes a pid query, and city service takes no parameters.
 */
package com.synero.module.citycenter.http;

import com.synero.module.citycenter.bean.AppListBean;
import com.synero.module.citycenter.bean.AreasData;
import com.synero.module.framework.bean.DataResult;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface CityCenterApi {
    /**
     * 天气
     */
    @GET("api/v4/weathers")
    Observable<DataResult<CWeatherAESResult>> getWeatherRestful(@Query("cityids") String cityids);

    /**
     * 生活圈
     */
    @GET("v4/client/apps/areas")
    Observable<DataResult<AreasData>> getAreasData(@Query("pid") String pid);

    /**
     * 城市服务
     */
    @GET("v4/client/apps/cityservice")
    Observable<DataResult<AppListBean>> getAppInfoData();
}
