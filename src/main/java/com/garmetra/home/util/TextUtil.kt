package com.garmetra.home.util

import com.garmetra.common.utils.SpUtils

/** The article text sizes, by the label of their button; the chosen one is kept in "key_read_js". */
object TextUtil {
    const val big = "大"
    const val normal = "标准"
    const val small = "小"

    fun getTextSize(text: String): String {
        // Any other label falls back to normal, and the fallback is what gets stored.
        val size = if (text == big || text == small) text else normal
        SpUtils.put("key_read_js", size)
        return size
    }
}
