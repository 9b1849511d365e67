package com.garmetra.common.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every field is nullable because Gson may omit any key. Serializable, as the UgcList that holds it.
 */
data class Member(
    @SerializedName("id") val id: Int?,
    @SerializedName("nickname") val nickname: String?,
    @SerializedName("thumb") val thumb: String?
) : Serializable
