package com.garmetra.common.bean

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable because Gson may omit any key.
 */
data class Member(
    @SerializedName("id") val id: Int?,
    @SerializedName("nickname") val nickname: String?,
    @SerializedName("thumb") val thumb: String?
)
