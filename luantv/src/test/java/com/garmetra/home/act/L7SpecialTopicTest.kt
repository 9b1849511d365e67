/*
 * Opens the special-topic screen for item 10102 through its router path and expects three group
 * tabs in a set order. It then pages the first group's inner list with its load-more button until
 * the server runs out. Finally it opens the share dialog from the title bar.
 */
package com.garmetra.home.act

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.garmetra.common.bean.Share
import com.garmetra.home.NewsRun
import com.garmetra.home.R
import com.garmetra.luantv.Screens
import com.google.android.material.tabs.TabLayout
import com.hjq.bar.TitleBar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** L7 special topic: a tab per group, each group's "加载更多" to its end, share. */
@RunWith(RobolectricTestRunner::class)
class L7SpecialTopicTest {
    private val run = NewsRun()

    @After
    fun tearDown() {
        stopKoin()
        run.server.close()
    }

    @Test
    fun groupsHaveTabsAndLoadMoreToTheirEnd() {
        val special = run.open("/home/SpecialActivity", SpecialTopicActivity::class.java) {
            it.withInt("id", 10102).withSerializable("share", Share("http://example.test/10102", null))
        }
        val tabs = special.findViewById<TabLayout>(R.id.tl_special)
        assertTrue(run.until { tabs.tabCount == 3 })
        assertEquals(listOf("安全动态", "安全知识", "专家解读"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text })
        run.waitForText(special, "全市开展安全生产大检查")

        val group = special.findViewById<RecyclerView>(R.id.ry_special).findViewHolderForAdapterPosition(0)!!.itemView
        val items = group.findViewById<RecyclerView>(R.id.view_rl_item)
        assertEquals(3, items.adapter!!.itemCount)
        run.tap(group, "加载更多")
        // Paging goes 3 rows, then 5 after page 2. A third tap gets no rows, so the count stays 5
        // and a toast appears.
        assertTrue(run.until { items.adapter!!.itemCount == 5 })
        run.tap(group, "加载更多")
        assertTrue(run.until { ShadowToast.getTextOfLatestToast() == "没有更多内容了" })
        assertEquals(5, items.adapter!!.itemCount)
        // Only the two load-more taps use this path, asking pages 2 and 3. The group's first 3
        // rows never come from a page request here.
        assertEquals(listOf("2", "3"), run.requests("content/groupnews/group/601").map { it.query["page"] })

        (special.findViewById<TitleBar>(R.id.view_head).getChildAt(2)).performClick()
        // Child 2 of the TitleBar is clicked directly. The latest dialog must then list 朋友圈 among
        // its texts.
        assertTrue(run.until { Screens.texts(ShadowDialog.getLatestDialog().window!!.decorView).contains("朋友圈") })
    }
}
