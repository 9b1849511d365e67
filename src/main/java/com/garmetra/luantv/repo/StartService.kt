/*
 * Retrofit interface for the start-up endpoints; each call is a suspend function returning
 * BaseResp, with relative paths resolved against the Retrofit base URL.
 */
package com.garmetra.luantv.repo

import com.garmetra.common.bean.BaseBean
import com.garmetra.common.bean.Info
import com.garmetra.common.bean.Start
import com.garmetra.common.bean.Version
import com.garmetra.common.net.BaseResp
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

interface StartService {
    @POST("member/cancel")
    suspend fun removeUser() : BaseResp<BaseBean>

    @GET("startpage")
    suspend fun getSplash() : BaseResp<Start>
    @GET("login_info")
    suspend fun getAppInfo() : BaseResp<Info>

    @FormUrlEncoded
    @POST("auth/jpush_id")
    suspend fun setPush(@Field("account") account : String?) : BaseResp<BaseBean>


    @GET("version")
    suspend fun getVersion() : BaseResp<Version>

}
