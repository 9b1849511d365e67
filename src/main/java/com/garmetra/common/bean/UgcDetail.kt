/*
 * Holds one ugc entry with its picture and video lists, counters, author fields and embedded
 * UgcComment objects.
 */
package com.garmetra.common.bean

/**
 * Of the lists, only comments is declared non-null.
 */
data class UgcDetail(
    var pics: List<String>?,
    var videos: List<String>?,
    var zan: Int?,
    var comment_num: Int?,
    var comments: List<UgcComment> ,
    var id: Int?,
    var ugc_id: Int?,
    var member_id: Int?,
    var nickname: String?,
    var content: String?,
    var created_at: String?,
    val member: Member?,
    val trans_video:List<String>?,
    val trans_fm:List<String>?,

)
