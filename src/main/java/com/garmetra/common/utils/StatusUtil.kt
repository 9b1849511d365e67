package com.garmetra.common.utils

import android.app.Activity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/**
 * Root insets are null until the decor view is attached, and that case also gives 0.
 */
object StatusUtil {
    /** The height of the navigation bar at the bottom of the window, 0 when there is none. */
    fun getNavigationBarsHeight(activity: Activity): Int =
        ViewCompat.getRootWindowInsets(activity.window.decorView)
            ?.getInsets(WindowInsetsCompat.Type.navigationBars())?.bottom ?: 0
}
