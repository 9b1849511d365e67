/*
 * Plain serializable record of media duration, pixel size, topic time span and channel id.
 */
package com.garmetra.common.bean

import java.io.Serializable

data class ExtraBean(
    val duration: Double,
    val width: Int,
    val height: Int,
    val topic_starttime: String?,
    val topic_endtime: String?,
    val channel_id: String?
):Serializable
