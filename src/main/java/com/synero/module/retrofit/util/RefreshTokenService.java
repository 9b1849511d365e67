/*
 * Retrofit endpoint that sends the refresh token as a query parameter and returns the new token
 * fields as a map.
 */
package com.synero.module.retrofit.util;

import com.synero.module.framework.bean.DataResult;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface RefreshTokenService {

    @GET("v4/oauth/refreshtoken")
    Observable<DataResult<HashMap>> refreshToken(@Query("refresh_token") String refreshToken);
}
