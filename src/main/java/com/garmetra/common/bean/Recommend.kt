/*
 * Describes a recommended channel parsed by Gson, with channelid, chnlimg and chnldesc renamed;
 * only is_follow can change after construction.
 */
package com.garmetra.common.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Recommend(
        @SerializedName("channelid") val id: Int,
        @SerializedName("chnlimg") val img: String?,
        @SerializedName("chnldesc") val name: String?,
        val influence: Int,
        val rank: Int,
        var is_follow: Int
) : Serializable
