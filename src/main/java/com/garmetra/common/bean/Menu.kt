/*
 * Holds one channel parsed by Gson, renaming channelid and chnldesc to id and name.
 */
package com.garmetra.common.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Only is_follow, type and move can change after construction.
 */
data class Menu(
        @SerializedName("channelid") val id: Int,
        @SerializedName("chnldesc") val name: String?,
        val parentid: Int,
        val chnlorder: Int,
        val chnltype: Int,
        var is_follow: Int,
        var type: Int,
        val my: Int,
        var move: Int,
        val influence: Int,
        val chnlimg: String
) : Serializable
