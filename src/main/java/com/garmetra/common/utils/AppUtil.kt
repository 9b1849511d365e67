package com.garmetra.common.utils

import android.content.Context

/**
 * isMobileSimple checks only the shape. Spaces, dashes or a country prefix make it fail.
 */
object AppUtil {
    /** The installed version name, e.g. "2.0.8". */
    fun getVersion(context: Context): String? =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName

    /** A mainland mobile number: 11 digits starting with 1. */
    fun isMobileSimple(mobile: String): Boolean = Regex("^1\\d{10}$").matches(mobile)
}
