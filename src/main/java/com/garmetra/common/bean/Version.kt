/*
 * Gson maps version data here, and every field is a nullable String, so values like minversion
 * arrive as text and need parsing before any numeric comparison.
 */
package com.garmetra.common.bean

import com.google.gson.annotations.SerializedName

/**
 * Any key missing from the JSON leaves its field null.
 */
data class Version(
    @SerializedName("android_url") val androidUrl: String?,
    @SerializedName("app_android") val appAndroid: String?,
    @SerializedName("appversion") val appversion: String?,
    @SerializedName("changeGray") val changeGray: String?,
    @SerializedName("changeNav") val changeNav: String?,
    @SerializedName("minversion") val minversion: String?,
    @SerializedName("navAndroid") val navAndroid: String?,
    @SerializedName("summary") val summary: String?,
    @SerializedName("version") val version: String?
)
