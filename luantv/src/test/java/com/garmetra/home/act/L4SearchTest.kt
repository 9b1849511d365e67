/*
 * Drives the search screen under Robolectric through a NewsRun, which opens the activity and
 * records each request it sends, so every check looks at both the adapter's rows and the requests
 * that went out. The first test shows that an empty field sends nothing, then pages one keyword
 * through three search requests to the end of its results. The second shows that a later keyword
 * with no hits empties the rows left by the first. After each test Koin is stopped and run's
 * server closed, so the next test's NewsRun begins with neither left over.
 */
package com.garmetra.home.act

import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.chad.library.adapter.base.BaseQuickAdapter
import com.garmetra.common.bean.NewsList
import com.garmetra.home.NewsRun
import com.garmetra.home.R
import com.garmetra.luantv.Screens
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import androidx.recyclerview.widget.RecyclerView

/** L4 search: a keyword's results page by page to the end; an empty keyword asks for one. */
@RunWith(RobolectricTestRunner::class)
class L4SearchTest {
    private val run = NewsRun()

    @After
    fun tearDown() {
        // Koin keeps one global context; stopping it here lets the next test start its own without
        // a clash.
        stopKoin()
        run.server.close()
    }

    @Test
    fun aKeywordFindsItsNewsPageByPageAndAnEmptyOneIsRefused() {
        val search = run.open("/home/SearchActivity", SearchActivity::class.java)
        val field = search.findViewById<EditText>(R.id.ed_bar_search)
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast())
        assertTrue(run.requests("search").isEmpty())

        field.setText("市")
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        @Suppress("UNCHECKED_CAST")
        val adapter = search.findViewById<RecyclerView>(R.id.my_recyclerView).adapter as BaseQuickAdapter<NewsList, *>
        // The first page fills ten rows; until's boolean is asserted, so a page that never arrives
        // fails here rather than at a later count.
        assertTrue(run.until { adapter.data.size == 10 })
        assertTrue(adapter.data.all { it.title!!.contains("市") })
        val refresh = search.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        refresh.autoLoadMore()
        run.settle()
        // The second page adds only three rows, 10 + 3 = 13, so the results end short of a full
        // page.
        assertEquals(13, adapter.data.size)
        refresh.autoLoadMore()
        run.settle()
        // A third load still goes out as page 3, so pages run 1, 2, 3 in order, yet it adds
        // nothing and the count stays 13.
        assertEquals(listOf("1", "2", "3"), run.requests("search").map { it.form["page"] })
        assertEquals(13, adapter.data.size)
    }

    @Test
    fun aSearchWithNoResultsClearsTheEarlierRows() {
        val search = run.open("/home/SearchActivity", SearchActivity::class.java)
        val field = search.findViewById<EditText>(R.id.ed_bar_search)
        @Suppress("UNCHECKED_CAST")
        val adapter = search.findViewById<RecyclerView>(R.id.my_recyclerView).adapter as BaseQuickAdapter<NewsList, *>
        field.setText("市")
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertTrue(run.until { adapter.data.size == 10 })
        field.setText("无此词")
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // Waiting for the second request rather than for the row count to change, then settling,
        // lets the empty reply be applied before the count is checked.
        assertTrue(run.until { run.requests("search").size == 2 })
        run.settle()
        assertEquals(0, adapter.data.size)
    }
}
