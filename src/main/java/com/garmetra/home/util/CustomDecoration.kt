/*
 * Reserves a strip after each list item in getItemOffsets and paints the divider into that same
 * strip in onDraw, both sized by thickness(). Vertical lists get the strip below each child,
 * others to its right.
 */
package com.garmetra.home.util

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

/** A divider drawable between the items of a list, of the given height (else the drawable's own). */
class CustomDecoration @JvmOverloads constructor(
    context: Context?,
    private val orientation: Int,
    @DrawableRes drawableId: Int,
    private val size: Int = -1
) : RecyclerView.ItemDecoration() {
    /**
     * A null context leaves no drawable: nothing is drawn, though a non-negative size still
     * reserves the gap.
     */
    private val divider: Drawable? = context?.let { ContextCompat.getDrawable(it, drawableId) }

    /**
     * A size of -1 means the drawable decides: a vertical list with a 2 px tall drawable gets 2
     * px, and no drawable gives 0.
     */
    private fun thickness(): Int =
        if (size >= 0) size else if (orientation == RecyclerView.VERTICAL) divider?.intrinsicHeight ?: 0 else divider?.intrinsicWidth ?: 0

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (orientation == RecyclerView.VERTICAL) outRect.set(0, 0, 0, thickness()) else outRect.set(0, 0, thickness(), 0)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val d = divider ?: return
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (orientation == RecyclerView.VERTICAL) {
                // Spans the parent's width inside its padding, starting at the child's bottom
                // edge.
                d.setBounds(parent.paddingLeft, child.bottom, parent.width - parent.paddingRight, child.bottom + thickness())
            } else {
                d.setBounds(child.right, parent.paddingTop, child.right + thickness(), parent.height - parent.paddingBottom)
            }
            d.draw(c)
        }
    }
}
