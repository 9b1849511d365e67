/*
 * Named group of McnInfo accounts; every field has a default, so it can be built empty.
 */
package com.garmetra.common.bean

data class McnList(
    val id: Int = 0,
    val type_name: String? = null,
    val accounts: List<McnInfo>? = null
)
