package com.garmetra.home.bean

import java.io.Serializable

/**
 * Serializable so it can be put in a Bundle or Intent. The nested CpEventBean is not Serializable,
 * so serialization throws unless _cp is replaced or made serializable.
 */
data class PreviewOption(
    val target: String,
    private val once: Boolean,
    val _cp: CpEventBean,
    val imageList: ArrayList<String>,
    var params: String? = null
) : Serializable
