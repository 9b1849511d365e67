/*
 * Holds two optional Recommend lists, read by Gson from the enterprise_cloud and government_cloud
 * keys.
 */
package com.garmetra.common.bean

import com.google.gson.annotations.SerializedName

data class Matrix(
    @SerializedName("enterprise_cloud") val enterpriseCloud: List<Recommend>?,
    @SerializedName("government_cloud") val governmentCloud: List<Recommend>?
)
