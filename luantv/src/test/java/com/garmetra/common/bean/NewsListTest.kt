/*
 * Checks the itemType that NewsList takes on after Gson parsing. doctype_id 7, 8 and 10 keep their
 * own value. The values 0, 3 and 9, and a missing field, all give 99999.
 */
package com.garmetra.common.bean

import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test

/** A channel list's rows pick their provider from NewsList.itemType (job L2). */
class NewsListTest {
    private fun row(docType: Int?) =
        Gson().fromJson(if (docType == null) "{}" else "{\"doctype_id\":$docType}", NewsList::class.java)

    @Test
    fun liveVideoAndMcnRowsKeepTheirDocTypeOthersShareOneLayout() {
        assertEquals(listOf(7, 8, 10), listOf(7, 8, 10).map { row(it).itemType })
        assertEquals(listOf(99999, 99999, 99999), listOf(0, 3, 9).map { row(it).itemType })
        assertEquals(99999, row(null).itemType)
    }
}
