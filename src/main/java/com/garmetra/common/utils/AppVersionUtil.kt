package com.garmetra.common.utils

object AppVersionUtil {
    /**
     * Compares dotted versions part by part as numbers: above 0 when version1 is newer, 0 when
     * equal, below 0 when older ("2.1.0" > "2.0.10"; a missing part counts as 0).
     */
    fun compareVersion(version1: String, version2: String): Int {
        val a = version1.split(".")
        val b = version2.split(".")
        for (i in 0 until maxOf(a.size, b.size)) {
            // A part that is not a number counts as 0, so "2.0.beta" equals "2.0".
            val x = a.getOrNull(i)?.trim()?.toIntOrNull() ?: 0
            val y = b.getOrNull(i)?.trim()?.toIntOrNull() ?: 0
            // The first part that differs decides the result, and later parts are ignored.
            if (x != y) return x.compareTo(y)
        }
        return 0
    }
}
