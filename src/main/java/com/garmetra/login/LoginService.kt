/*
 * Declares the Retrofit endpoints for verification codes, login, social login, log-off and profile
 * edits; each one suspends and returns the server reply wrapped in BaseResp.
 */
package com.garmetra.login

import com.garmetra.common.bean.BaseBean
import com.garmetra.common.bean.Login
import com.garmetra.common.net.BaseResp
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface LoginService {
    //验证码
    @FormUrlEncoded
    @POST("auth/message")
    suspend fun getVerCode(@Field("captcha")captcha:String?,@Field("mobile")mobile: String?): BaseResp<BaseBean>
   @FormUrlEncoded
    @POST("auth/logoff")
   suspend fun loggOff(@Field("mobile")mobile: String?,@Field("token")token:String?):BaseResp<BaseBean>
    /**
     *  * 登陆接口
     */
    @FormUrlEncoded
    @POST("auth/login")
    suspend fun toLogin(@Field("mobile")mobile: String?, @Field("code")code: String?): BaseResp<Login>
    /**
     *  * 社交登陆
     */
    @FormUrlEncoded
    @POST("auth/autologin")
    suspend fun socialLogin(@Field("userinfo")userinfo:String?, @Field("event")event:String?): BaseResp<Login>

    /**
     * 个人信息修改接口
     */
    @POST("member/edit")
    suspend fun editUserInfo(@Body body: RequestBody?):BaseResp<Login>
}
