package com.garmetra.common.utils.ext

import android.view.View
import com.garmetra.common.R

/** Runs the action on a click, ignoring clicks within [interval] ms of the last one that ran. */
fun View.setOnThrottleClickListener(interval: Long = 1000L, action: () -> Unit) {
    setOnClickListener {
        // The last run time lives in this view's tag, so each view throttles on its own.
        val lastClick = getTag(R.id.base_view_click_tag) as? Long ?: 0L
        val now = System.currentTimeMillis()
        // Ignored clicks do not restart the wait.
        if (now - lastClick > interval) {
            setTag(R.id.base_view_click_tag, now)
            action()
        }
    }
}
