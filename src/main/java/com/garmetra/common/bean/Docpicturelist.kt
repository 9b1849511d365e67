package com.garmetra.common.bean

/**
 * All three fields are nullable with null defaults, so any of them may be absent.
 */
data class Docpicturelist (
    var srcpicurl: String? = null,
    val appfile: String? = null,
    val appdesc : String? =null
)
