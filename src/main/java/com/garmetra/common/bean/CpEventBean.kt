/*
 * Wraps an optional list of strings named get_share_result, null by default.
 */
package com.garmetra.common.bean

data class CpEventBean (
    var get_share_result: List<String>? = null
)
