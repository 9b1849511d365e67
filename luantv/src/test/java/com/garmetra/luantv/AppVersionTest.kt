package com.garmetra.luantv

import com.garmetra.common.utils.AppVersionUtil
import org.junit.Assert.assertTrue
import org.junit.Test

/** The update check compares versions part by part, as numbers. */
class AppVersionTest {
    @Test
    fun versionsCompareByNumberPartByPart() {
        // Parts compare as numbers, so 10 > 9 although "10" < "9" as text. A missing part counts
        // as 0, so "2.1" equals "2.1.0".
        assertTrue(AppVersionUtil.compareVersion("2.0.10", "2.0.9") > 0)
        assertTrue(AppVersionUtil.compareVersion("1.9.9", "2.0") < 0)
        assertTrue(AppVersionUtil.compareVersion("2.1", "2.1.0") == 0)
    }
}
