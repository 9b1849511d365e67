package com.garmetra.common.bean

import java.io.Serializable

/**
 * All three fields are nullable with null defaults, so any of them may be absent. Serializable, as
 * the Article that holds it.
 */
data class Docpicturelist (
    var srcpicurl: String? = null,
    val appfile: String? = null,
    val appdesc : String? =null
) : Serializable
