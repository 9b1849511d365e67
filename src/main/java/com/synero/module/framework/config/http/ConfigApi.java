/*
 * Retrofit endpoint: getConfig sends GET v4/configs and emits the main configuration, wrapped in
 * DataResult, as an Observable.
 */
package com.synero.module.framework.config.http;

import com.synero.module.framework.bean.DataResult;
import com.synero.module.framework.config.bean.ConfigMainBean;

import io.reactivex.Observable;

import retrofit2.http.GET;

public interface ConfigApi {
    @GET("v4/configs")
    Observable<DataResult<ConfigMainBean>> getConfig();
}
