/*
 * Scrolls a horizontal strip so that a chosen item ends up near the middle of the view.
 * resetScrollWidth measures the items of the single child ViewGroup up to and including the
 * target. It then smooth-scrolls by that total minus half the view's width.
 */
package com.garmetra.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.HorizontalScrollView

class AutoHorizontalScrollView : HorizontalScrollView {

    constructor(context: Context?): super(context)

    constructor(context: Context?, attrs: AttributeSet?): super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr)

    /**
     * 将Item滑动到中间
     */
    fun resetScrollWidth(index: Int) {
        // The first child must be a ViewGroup holding the items; any other child type makes this
        // cast throw.
        val linearLayout = getChildAt(0) as ViewGroup
        // An index outside the item range does nothing.
        if (index >= 0 && index < linearLayout.childCount) {
            var itemWidth = 0
            for (i in 0 until index) {
                val child = linearLayout.getChildAt(i)
                child.measure(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                )
                itemWidth += child.measuredWidth
            }
            val child = linearLayout.getChildAt(index)
            child.measure(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
            itemWidth += child.measuredWidth
            val scrollViewWidth = width
            // itemWidth is the right edge of the target item; e.g. items 100 px wide, index 2 and
            // a 400 px view give 300 - 200 = 100, which puts that edge at the centre, while a
            // total under half the width scrolls back to the start.
            if (itemWidth < scrollViewWidth / 2) {
                this.smoothScrollTo(0, 0)
            } else {
                this.smoothScrollTo(itemWidth - scrollViewWidth / 2, 0)
            }
        }
    }

}
