/*
 * Holds one channel record; only channelid can be reassigned after construction.
 */
package com.garmetra.common.bean

data class ChildChannel (
     var channelid : Int,
    val chnlname : String?,
    val chnldesc : String?,
    val parentid : Int,
    val chnlorder : Int,
    val chnltype : Int
)
