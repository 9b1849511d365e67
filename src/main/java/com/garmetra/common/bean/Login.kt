/*
 * Holds a login result.
 */
package com.garmetra.common.bean

import com.google.gson.annotations.SerializedName

/**
 * Gson fills token from the access_token key, and neither field has a default.
 */
data class Login(
    @SerializedName(value = "access_token") //自定义变量名称
    var token:String?,
    var member:String?
)
