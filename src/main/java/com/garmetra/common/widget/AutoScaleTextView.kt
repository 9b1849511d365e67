/*
 * Shrinks a text view's font so its current text fits the view's width, between a styled minimum
 * and the size the view had when created. Each width change and text change calls refitText, which
 * measures with a private copy of the view's paint. It keeps the starting size if the text fits,
 * and otherwise binary-searches a smaller size in pixels.
 */
package com.garmetra.common.widget

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import com.garmetra.common.R

/**
 * 原理：根据view的宽度调整文字大小
 */
class AutoScaleTextView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet?, defStyle: Int = R.attr.autoScaleTextViewStyle): AppCompatTextView(context, attrs, defStyle) {

    /**
     * Captured once at construction, so later setTextSize calls made here never raise the upper
     * bound.
     */
    private var preferredTextSize: Float = textSize
    private var textPaint: Paint? = Paint()
    private var minTextSize: Float = 0f

    init {
        val styledAttributes: TypedArray = context.obtainStyledAttributes(
                attrs, R.styleable.AutoScaleTextView, defStyle, 0
        )
        // getDimension returns pixels, and the fallback 10 is used as 10 px.
        minTextSize = styledAttributes.getDimension(R.styleable.AutoScaleTextView_minTextSize, 10f)
        styledAttributes.recycle()
    }

    /**
     * Resize the text size to fit the given width
     */
    private fun refitText(text: String?, textWidth: Int) {
        // Return if without text
        if (text.isNullOrEmpty()) {
            return
        }

        // Before layout the width is 0, so targetWidth is negative, no size fits and the search
        // ends at minTextSize.
        val targetWidth = textWidth - paddingLeft - paddingRight

        textPaint?.also {
            it.set(paint)
            it.textSize = preferredTextSize
            val textWidth = it.measureText(text)
            if (textWidth <= targetWidth) { // It can fit
                setTextSize(TypedValue.COMPLEX_UNIT_PX, preferredTextSize)
                return
            }

            // Fix the size in between minTextSize and preferredTextSize
            var lo = minTextSize
            var hi = preferredTextSize

            // Stops once the bounds are within half a pixel; lo is always minTextSize or a size
            // that measured narrower than the target, so it is the size applied.
            while (hi - lo > 0.5f) {
                val textSize = (lo + hi) / 2
                it.textSize = textSize
                if (it.measureText(text) >= targetWidth) {
                    hi = textSize // too big
                } else {
                    lo = textSize // too small
                }
            }

            setTextSize(TypedValue.COMPLEX_UNIT_PX, lo)
        }
    }

    override fun onSizeChanged(width: Int, h: Int, oldw: Int, oldh: Int) {
        // Height-only changes skip the refit.
        if (width != oldw) {
            refitText(text.toString(), width)
        }
    }

    override fun onTextChanged(text: CharSequence, start: Int, before: Int, after: Int) {
        refitText(text.toString(), this.width)
    }
}
