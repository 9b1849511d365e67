package com.garmetra.home.bean

/**
 * Carries the list of preview image URLs for a PreviewOption.
 */
data class CpEventBean(
    var preview: MutableList<String>
)
