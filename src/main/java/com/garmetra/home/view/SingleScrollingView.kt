/*
 * Shows the first title, then steps through the rest in a cycle on an RxTimer interval.
 */
package com.garmetra.home.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.garmetra.common.bean.TopHeadlines
import com.garmetra.home.util.RxTimer

/** One headline at a time, the next every three seconds. */
class SingleScrollingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {
    private val rxTimer = RxTimer()

    init {
        maxLines = 1
    }

    fun setDataValue(data: List<TopHeadlines>?) {
        rxTimer.cancel()
        // Null or empty data stops the rotation and leaves the current text.
        if (data.isNullOrEmpty()) return
        text = data[0].title
        if (data.size > 1) {
            // Tick n shows item (n+1) mod size: with three items, ticks 0, 1, 2 show items 1, 2,
            // 0.
            rxTimer.interval(3000) { number -> text = data[((number + 1) % data.size).toInt()].title }
        }
    }

    fun destroy() {
        rxTimer.cancel()
    }
}
