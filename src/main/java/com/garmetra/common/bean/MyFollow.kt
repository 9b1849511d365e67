/*
 * Wraps a response whose data array becomes body, null until set.
 */
package com.garmetra.common.bean

import com.google.gson.annotations.SerializedName

data class MyFollow(
        @SerializedName("data") var body: List<Recommend>? = null
)
