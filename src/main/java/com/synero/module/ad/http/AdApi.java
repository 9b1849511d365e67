package com.synero.module.ad.http;

import com.synero.module.ad.bean.AdCollection;
import com.synero.module.framework.bean.DataResult;
import com.synero.module.framework.bean.MetaData;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * The ad service (Ads host): the ads of the positions in batch ("1001,1005"), one AdCollection
 * each; the news form serves the positions inside news lists.
 */
public interface AdApi {

    /**
     * Relative to the Retrofit base URL; batch holds the positions joined by commas.
     */
    @GET("v4/ads")
    Observable<DataResult<MetaData<AdCollection>>> getAdsData(@Query("batch") String batch);

    /**
     * For callers that send other query parameters alongside batch.
     */
    @GET("v4/ads")
    Observable<DataResult<MetaData<AdCollection>>> getAdsData(@QueryMap Map<String, String> params);

    @GET("v4/ads/news")
    Observable<DataResult<MetaData<AdCollection>>> getNewsAdData(@Query("batch") String batch);

    @GET("v4/ads/news")
    Observable<DataResult<MetaData<AdCollection>>> getNewsAdData(@QueryMap Map<String, String> params);
}
