/*
 * Builds a scrollable column of text tabs from menus and ties it to a ViewPager2 both ways.
 * Tapping tab i moves the pager to page i, and each page selection recolours the tabs, the chosen
 * one in the accent colour on white.
 */
package com.garmetra.common.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import com.garmetra.common.R
import com.garmetra.common.bean.Menu

/** Tabs in a column, one per menu, kept in step with a ViewPager2. */
class VerticalTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ScrollView(context, attrs) {
    /**
     * A ScrollView holds a single child, so the tabs live in this column.
     */
    private val column = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    private var viewPager: ViewPager2? = null

    init {
        addView(column)
    }

    fun setMenuData(menus: List<Menu>) {
        column.removeAllViews()
        menus.forEachIndexed { index, menu ->
            column.addView(TextView(context).apply {
                text = menu.name
                gravity = Gravity.CENTER
                setPadding(24, 36, 24, 36)
                setOnClickListener { viewPager?.currentItem = index }
            })
        }
        // The new tabs have no highlight yet, so the pager's current page is marked, or tab 0 when
        // there is no pager.
        select(viewPager?.currentItem ?: 0)
    }

    fun setViewPager2(pager: ViewPager2?) {
        viewPager = pager
        pager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) = select(position)
        })
    }

    private fun select(position: Int) {
        // Tabs are matched to pages by their child index, so the tab order must follow the page
        // order.
        for (i in 0 until column.childCount) {
            (column.getChildAt(i) as TextView).apply {
                setTextColor(if (i == position) ContextCompat.getColor(context, R.color.colorAccent) else Color.DKGRAY)
                setBackgroundColor(if (i == position) Color.WHITE else Color.TRANSPARENT)
            }
        }
    }
}
