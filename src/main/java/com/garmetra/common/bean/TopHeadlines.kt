/*
 * Holds one headline entry, and is Serializable so it can pass through Java serialization.
 */
package com.garmetra.common.bean

import java.io.Serializable

data class TopHeadlines(
    val id: Int,
    val channel_id: String?,
    val metadata_id: Int,
    val title: String?,
    val list_title: String?,
    val url: String?,
) : Serializable
