/*
 * Pairs a reassignable nested list of Menu rows with a fixed move value.
 */
package com.garmetra.common.bean

data class ChannelEvent(
    var data: List<List<Menu>>?,
    val move: Int
) {
}
