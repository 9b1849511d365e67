/*
 * Holds one focus image entry; Gson annotations map the snake_case JSON keys onto these
 * properties.
 */
package com.garmetra.common.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * metadataid is the only var, so it alone can be changed after parsing.
 */
data class FocusImage(
    @SerializedName("metadata_id") var metadataid: Int,
    @SerializedName("focus_image") val focusimage: String?,
    @SerializedName("focus_img_title") val focusimgtitle: String?,
    @SerializedName("focus_image_desc") val focusimagedesc: String?,
    @SerializedName("doc_type") val doctype: String?,
    @SerializedName("doctype_id") val doctypeid: Int,
    val url: String?
):Serializable
