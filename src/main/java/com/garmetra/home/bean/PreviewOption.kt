package com.garmetra.home.bean

import java.io.Serializable

/**
 * Serializable so it can be put in a Bundle or Intent, and so is its nested CpEventBean.
 */
data class PreviewOption(
    val target: String,
    private val once: Boolean,
    val _cp: CpEventBean,
    val imageList: ArrayList<String>,
    var params: String? = null
) : Serializable
