/*
 * A blank view whose measured height is the system status bar height and whose width comes from
 * the parent's spec.
 */
package com.garmetra.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View

class StatusBarView : View {

    companion object {
        /**
         * Shared by every instance; 0 means the height is not yet found, so the lookup repeats
         * until the system dimension resolves.
         */
        private var mStatusBarHeight = 0
        fun getStatusBarHeight(context: Context): Int {
            if (mStatusBarHeight == 0) {
                val resourceId =
                    context.resources.getIdentifier("status_bar_height", "dimen", "android")
                if (resourceId > 0) {
                    mStatusBarHeight = context.resources.getDimensionPixelSize(resourceId)
                }
            }
            return mStatusBarHeight
        }
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        mStatusBarHeight = getStatusBarHeight(context)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The height spec is ignored.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), mStatusBarHeight)
    }
}
