/*
 * Converts dp to whole pixels, rounding to the nearest, with system metrics when there is no
 * context.
 */
package com.garmetra.common.utils

import android.content.Context
import android.content.res.Resources

object DisplayUtil {
    fun dip2px(context: Context?, dpValue: Float): Int =
        (dpValue * (context?.resources ?: Resources.getSystem()).displayMetrics.density + 0.5f).toInt()

    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels
}
