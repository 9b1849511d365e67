/*
 * Picture record with source URL, file and description, all defaulting to null.
 */
package com.garmetra.common.bean

data class Figure(val srcpicurl: String? = null,
                   val appfile: String? = null,
                   val appdesc: String? = null
)
