/*
 * Pairs an optional name with an optional mutable ListBean list; both default to null.
 */
package com.garmetra.common.bean

data class CommentList (
    var name: String? = null,
    val list : MutableList<ListBean>? = null
)
