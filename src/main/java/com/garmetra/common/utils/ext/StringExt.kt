package com.garmetra.common.utils.ext

/**
 * Unlike Kotlin's orEmpty, this also replaces an empty text with other.
 */
object StringExt {
    /** The text, or [other] when it is null or empty. */
    fun orEmpty(text: String?, other: String): String = if (text.isNullOrEmpty()) other else text
}
