/*
 * Pairs an optional name with a read-only CommentsList list; both default to null.
 */
package com.garmetra.common.bean

data class Comments (
    var name: String? = null,
    val list : List<CommentsList>? = null
)
