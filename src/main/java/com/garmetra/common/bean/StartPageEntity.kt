/*
 * Serializable start-page record whose title, url, photo and status must all be non-null.
 */
package com.garmetra.common.bean

import java.io.Serializable

data class StartPageEntity(
    val title: String,
    val url: String,
    val photo: String,
    val status: Int
) : Serializable
