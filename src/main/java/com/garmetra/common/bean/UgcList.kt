package com.garmetra.common.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName
import com.garmetra.common.utils.ext.isNotNullAndEmpty
import java.io.Serializable

/**
 * Feed post bean parsed by Gson and shown in a multi-type adapter. Every mapped field may be null
 * because the JSON may omit it. It is Serializable so it can travel in an Intent or Bundle, and so
 * is its Member. The properties trans_video and trans_fm carry no
 * annotation, so their JSON keys must match those names exactly.
 */
data class UgcList(
    @SerializedName("address") val address: String?,
    @SerializedName("comment_num") val commentNum: Int?,
    @SerializedName("content") val content: String?,
    @SerializedName("created_at") val createdAt: String?,
    @SerializedName("device_id") val deviceId: String?,
    @SerializedName("id") val id: Int?,
    @SerializedName("is_public") val isPublic: Int?,
    @SerializedName("member_id") val memberId: Int?,
    @SerializedName("pics") val pics: List<String>?,
    @SerializedName("status") val status: Int?,
    @SerializedName("updated_at") val updatedAt: String?,
    @SerializedName("videos") val videos: List<String>?,
    @SerializedName("views") val views: Int?,
    @SerializedName("zan") val zan: Int?,
    val member: Member?,
    val trans_video: List<String>?,
    val trans_fm: List<String>?
) : MultiItemEntity, Serializable {
    // Posts without pictures but with videos use item type 2, everything else type 1
    override val itemType: Int
        get() = if (pics.isNullOrEmpty() && isNotNullAndEmpty(videos)) 2 else 1
}
