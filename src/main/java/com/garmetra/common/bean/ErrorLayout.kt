/*
 * Immutable pair of two Ints, layoutRes and reloadId, compared by value as a data class.
 */
package com.garmetra.common.bean

data class ErrorLayout(val layoutRes: Int, val reloadId: Int)
