/*
 * Holds one comment tied to a ugc_id, with every field mutable and nullable.
 */
package com.garmetra.common.bean

data class UgcComment(
    var id: Int?,
    var ugc_id: Int?,
    var member_id: Int?,
    var nickname: String?,
    var thumb: String?,
    var content: String?,
    var is_top: Int?,
    var created_at: String?,
)
