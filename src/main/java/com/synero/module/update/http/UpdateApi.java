/*
 * Retrofit GET of v4/version, emitting the server's update settings wrapped in a DataResult as an
 * RxJava Observable.
 */
package com.synero.module.update.http;

import com.synero.module.framework.bean.DataResult;
import com.synero.module.update.model.UpdateResult;

import io.reactivex.Observable;

import retrofit2.http.GET;

public interface UpdateApi {

         /**
          * 判断是否有更新
          */
         @GET("v4/version")
         Observable<DataResult<UpdateResult>> getAppUpdateConf();

}
