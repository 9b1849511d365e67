package com.garmetra.home.bean

import java.io.Serializable

/**
 * Carries the list of preview image URLs for a PreviewOption; Serializable, as the PreviewOption.
 */
data class CpEventBean(
    var preview: MutableList<String>
) : Serializable
