/*
 * Wraps one nullable news_list of NewsList entries, so callers must handle null.
 */
package com.garmetra.common.bean

data class Search(
    val news_list: List<NewsList>?
)
