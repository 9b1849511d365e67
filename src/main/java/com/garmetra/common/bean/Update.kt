/*
 * Holds an update's title, two links and non-null integer version.
 */
package com.garmetra.common.bean

data class Update(
    val title: String?,
    val url: String?,
    val webUrl: String?,
    val version: Int
)
