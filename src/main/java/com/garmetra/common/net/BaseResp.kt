package com.garmetra.common.net

import com.google.gson.annotations.SerializedName

/**
 * A server answer: code (200 is success), message and data. dataState and error are set by the
 * repository for the observers and are never read from the server.
 */
class BaseResp<out T> {
    @SerializedName("code")
    var errorCode: Int = 0

    @SerializedName("message")
    var errorMsg: String? = null

    /**
     * No setter; Gson fills it by reflection.
     */
    val data: T? = null

    @Transient
    var dataState: DataState? = null

    @Transient
    var error: Throwable? = null
}
