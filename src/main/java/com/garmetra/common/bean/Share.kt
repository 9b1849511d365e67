/*
 * Carries a share link and image, with Gson mapping the JSON key share_img onto shareimg.
 */
package com.garmetra.common.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Share(
    var link: String? = null,

    @SerializedName("share_img")
    var shareimg: String? = null
) : Serializable
