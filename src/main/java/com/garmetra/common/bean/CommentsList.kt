/*
 * Holds one comment record with counts, author details and text; every field has a default, so
 * Kotlin also generates a no-argument constructor.
 */
package com.garmetra.common.bean

data class CommentsList (
    var id : Int = 0,
    val replyid : Int =0,
    val contentid : Int =0,
    val memberid : Int =0,
    val nickname : String? =null,
    val thumb : String? =null,
    val supportcount : Int =0,
    val content : String? =null,
    val createdat : String? =null,
    val opposecount : Int =0,
    val isself : Int =0,
    val diffforhumans : String? =null,
    val islike : Int =0
)
