/*
 * Holds a splash entry's photo, status, title and url, each nullable, under SerializedName keys
 * equal to the property names.
 */
package com.garmetra.common.bean

import com.google.gson.annotations.SerializedName

data class Splash(
        @SerializedName("photo") val photo: String?,
        @SerializedName("status") val status: Int?,
        @SerializedName("title") val title: String?,
        @SerializedName("url") val url: String?
)
