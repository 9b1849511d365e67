/*
 * Mutable follow state paired with a channel_id.
 */
package com.garmetra.common.bean

/**
 * follow is an Int that starts at 0.
 */
data class IsFollow (
    var follow: Int= 0,
    val channel_id: String?= null
)
