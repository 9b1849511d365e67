/*
 * Serializable menu entry whose name Gson reads from the JSON key chnlname.
 */
package com.garmetra.common.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class ZqyMenu(
    @SerializedName("chnlname")
    val name: String?
): Serializable
