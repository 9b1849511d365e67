/*
 * Callback for drag moves, given the adapter positions moved from and to.
 */
package com.garmetra.home.menu

interface IOnItemMoveListener {
    fun onItemMove(fromPosition: Int, toPosition: Int)
}
