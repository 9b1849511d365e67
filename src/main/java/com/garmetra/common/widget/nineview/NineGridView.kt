/*
 * Shows the adapter's images in square cells. Setting adapter removes the old children and adds up
 * to nine new ones, and the adapter loads each one and handles its taps. A null adapter or list
 * leaves no children and a height of 0. onMeasure and onLayout both get the cell size from cell().
 * A lone image gets a cell two thirds of the width; otherwise three cells and two gaps fill the
 * width.
 */
package com.garmetra.common.widget.nineview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import com.garmetra.common.R
import kotlin.math.min

/**
 * Up to nine images in rows of three; a single image is shown larger. The images come from the
 * adapter.
 */
class NineGridView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewGroup(context, attrs) {
    private val gap = resources.getDimensionPixelSize(R.dimen.DIMEN_3DP)

    var adapter: ImageAdapter? = null
        set(value) {
            field = value
            removeAllViews()
            val count = min(value?.list?.size ?: 0, 9)
            val layout = if (count == 1) R.layout.ngv_item_single else R.layout.ngv_item_image
            for (i in 0 until count) {
                val image = LayoutInflater.from(context).inflate(layout, this, false) as ImageView
                addView(image)
                value?.load(image, i)
                image.setOnClickListener { value?.click(image, i) }
            }
        }

    /**
     * Example: width 300 and gap 9 give (300-18)/3 = 94 per cell, and a single image gets 200.
     */
    private fun cell(width: Int) = if (childCount == 1) width * 2 / 3 else (width - 2 * gap) / 3

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val cell = cell(width)
        val spec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY)
        for (i in 0 until childCount) getChildAt(i).measure(spec, spec)
        // Rows round up: four images make 2 rows, so the height is 2*94+9 = 197.
        val rows = (childCount + 2) / 3
        setMeasuredDimension(width, if (rows == 0) 0 else rows * cell + (rows - 1) * gap)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val cell = cell(r - l)
        for (i in 0 until childCount) {
            val x = (i % 3) * (cell + gap)
            val y = (i / 3) * (cell + gap)
            getChildAt(i).layout(x, y, x + cell, y + cell)
        }
    }
}
