/*
 * Serializable holder of metadataid and readcount, both 0 by default, plus nullable figure and
 * groups lists.
 */
package com.garmetra.common.bean

import java.io.Serializable

data class Special(
    val metadataid: Int = 0,
    val readcount: Int = 0,
    val figure: List<Figure>? = null,

    val groups: List<Groups>? = null
) :
    Serializable
