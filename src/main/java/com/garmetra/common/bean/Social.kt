/*
 * Holds social account fields as nullable mutable strings, each null until set.
 */
package com.garmetra.common.bean

data class Social(
    var name: String? = null,
    var iconurl: String? = null,
    var access_token: String? = null,
    var uid: String? = null,
    var gender: String? = null,
    var prvinice: String? = null,
    var city: String? = null
)
