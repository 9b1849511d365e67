/*
 * Plain data for one group with an ordering value gorder and an optional NewsList collection.
 */
package com.garmetra.common.bean

/**
 * Every field has a default, so it can be built with no arguments.
 */
data class Groups(
    val specialgroupid: Int = 0,
    val specialgroupname: String ?= null,
    val metadataid: Int = 0,
    val gorder: Int = 0,
    val cruser: String ?= null,
    val createdAt: String ?= null,
    val updatedAt: String ?= null,
    val news: MutableList<NewsList>?= null
)
