/*
 * Serializable account record; is_follow, member_id and follow_num have no defaults, so every
 * constructor call must pass them.
 */
package com.garmetra.common.bean

import java.io.Serializable

data class McnInfo(
    var channel_id: Int = 0,
    val account_name: String? = null,
    val logo: String? = null,
    val media_type: Int = 0,
    val account_info: String? = null,
    val media_name: String? = null,
    var is_follow: Int,
    val member_id: Int,
    val follow_num: Int,
) : Serializable
