package com.garmetra.common.bean

/**
 * 音频
 *
 */
data class Audio(
    val pos: Int?
) {
}
