/*
 * Plain data for one list entry, with its counts, author fields and an optional nested ReplyInfo.
 */
package com.garmetra.common.bean

/**
 * The counts default to 0, and isself and islike are held as Int, not Boolean.
 */
data class ListBean(
        val id: Int = 0,
        val replyid: Int = 0,
        val contentid: Int = 0,
        val memberid: Int = 0,
        val nickname: String ?= null,
        val thumb: String ?= null,
        val supportcount: Int = 0,
        val content: String ?= null,
        val createdat: String ?= null,
        val opposecount: Int = 0,
        val isself: Int = 0,
        val diffforhumans: String ?= null,
        val islike: Int = 0,
        val replyinfo: ReplyInfo ?= null
)
