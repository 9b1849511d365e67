/*
 * Carries two on/off flags and an Android navigation string, which Gson fills from the JSON keys
 * named in the annotations.
 */
package com.garmetra.common.bean

import com.google.gson.annotations.SerializedName

data class SystemParams(
    @SerializedName("changeGray")
    val changeGray: Boolean?,

    @SerializedName("changeNav")
    val changeNav: Boolean?,

    @SerializedName("navAndroid")
    val navAndroid: String?,
)
