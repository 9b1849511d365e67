/*
 * Serializable response whose JSON key code fills status, with optional message.
 */
package com.garmetra.common.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class BaseBean(
    @SerializedName("code")
    var status:Int,
    var message: String? = null
):Serializable
