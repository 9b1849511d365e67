/*
 * Holds a title with a selection flag.
 */
package com.garmetra.common.bean

/**
 * isSelected is a var, so selection changes in place.
 */
data class LeftVo(
    val title: String,
    var isSelected: Boolean = false
)
