/*
 * Callback through which the bottom bar reports a newly chosen tab index.
 */
package com.garmetra.luantv.widget

interface BottomPositionListener {
    fun getPosition(pos: Int)
}
