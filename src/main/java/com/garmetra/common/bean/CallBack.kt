/*
 * Reads JSON code and message; errorCode stays -1 when code is absent.
 */
package com.garmetra.common.bean

import com.google.gson.annotations.SerializedName

data class CallBack(
    @SerializedName("code")
    var errorCode: Int = -1,
    @SerializedName("message")
    var errorMsg: String? = null
)
