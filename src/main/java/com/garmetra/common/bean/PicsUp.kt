/*
 * Holds the picture strings from a response's data field as pics.
 */
package com.garmetra.common.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class PicsUp(
        @SerializedName("data")
        var pics: List<String>?
) : Serializable
