package com.garmetra.common.utils

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

/** A grid that shows all its items and leaves scrolling to the page around it. */
class FullyGridLayoutManager(context: Context, spanCount: Int, orientation: Int, reverseLayout: Boolean) :
    GridLayoutManager(context, spanCount, orientation, reverseLayout) {
    /**
     * Without vertical scrolling, drags go to the enclosing scrolling parent instead of this grid.
     */
    override fun canScrollVertically(): Boolean = false
}
