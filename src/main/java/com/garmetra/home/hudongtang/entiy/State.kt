/*
 * Holds one mutable integer state value as a data class.
 */
package com.garmetra.home.hudongtang.entiy

data class State(
    var state :Int
)
