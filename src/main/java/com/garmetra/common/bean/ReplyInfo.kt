/*
 * Holds a reply's content, nickname and thumb, each nullable and null by default.
 */
package com.garmetra.common.bean

data class ReplyInfo(
        var content: String? = null,
        val nickname: String? = null,

        val thumb: String? = null
)
