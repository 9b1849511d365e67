/*
 * Exercises the home tab's headline list, paging in the channel fragments with their empty and
 * error states, and the video tab. Each test uses a fresh MainActivity, and @After stops Koin and
 * closes the stub server. headlines() waits for a known headline, then returns the screen with
 * TopFragment's list. tapRow clicks one item's row, and run.next checks and takes the intent that
 * each tap starts.
 */
package com.garmetra.home.fm

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.garmetra.common.support.mLastClickTime
import com.garmetra.home.NewsRun
import com.garmetra.home.R
import com.garmetra.home.act.SpecialTopicActivity
import com.garmetra.home.webview.ArticleActivity
import com.garmetra.home.webview.AtlasActivity
import com.garmetra.home.webview.WebCustomActivity
import com.garmetra.luantv.MainActivity
import com.garmetra.luantv.Screens
import com.shuyu.gsyvideoplayer.GSYVideoManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** L2 home tab and channel lists, L9 the video tab. */
@RunWith(RobolectricTestRunner::class)
class L2HomeTabTest {
    private val run = NewsRun()

    @After
    fun tearDown() {
        stopKoin()
        run.server.close()
    }

    private fun headlines(): Pair<MainActivity, RecyclerView> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        run.waitForText(main, "市政府召开常务会议 部署夏季重点工作")
        // The headline list lives in TopFragment, a child of HomeFragment, so both fragment
        // managers are searched. first throws if either fragment is missing.
        val fragment = main.supportFragmentManager.fragments.first { it is HomeFragment }
            .childFragmentManager.fragments.first { it is TopFragment } as TopFragment
        return main to fragment.requireView().findViewById(R.id.my_recyclerView)
    }

    /** Taps the row of this news item and gives the screen that opens with the item's id or address. */
    private fun tapRow(list: RecyclerView, id: Int) {
        val adapter = (list.adapter as com.chad.library.adapter.base.BaseQuickAdapter<*, *>)
        // Adapter data leaves out header rows but RecyclerView positions count them, so the header
        // count is added. With one header, the item at data index 4 sits at position 5.
        val position = adapter.data.indexOfFirst { (it as com.garmetra.common.bean.NewsList).metadataid == id } + adapter.headerLayoutCount
        list.scrollToPosition(position)
        // Scrolling only asks for a layout. Settling lets that layout run, so
        // findViewHolderForAdapterPosition finds a bound row.
        run.settle(300)
        // Resetting mLastClickTime makes each row click count as a separate, well-spaced tap.
        mLastClickTime = 0
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    @Test
    fun theHeadlinesShowBannerTickerAndEveryRowTypeEachOpeningItsScreen() {
        val (main, list) = headlines()
        run.waitForText(main, "城市夜景焕新 滨河步道亮灯") // banner
        val ticker = Screens.texts(main.findViewById(R.id.tv_top_title))
        // The ticker may be showing any one of its three headlines at this moment, so any of their
        // prefixes is accepted. The full text list is printed on failure.
        assertTrue(ticker.toString(), ticker.any { it.startsWith("市政府召开常务会议") || it.startsWith("城东新区公园") || it.startsWith("全市中小学") })
        tapRow(list, 10101)
        assertEquals(10101, run.next(AtlasActivity::class.java).id)
        tapRow(list, 10102)
        assertEquals(10102, run.next(SpecialTopicActivity::class.java).id)
        tapRow(list, 10103)
        assertEquals(run.server.url() + "luantv/page/bridge.html", run.next(WebCustomActivity::class.java).path)
        tapRow(list, 10104)
        // Item 10103 opened the bridge page's full address, while 10104 opens its own content
        // page, so only the path suffix is checked.
        assertTrue(run.next(WebCustomActivity::class.java).path!!.endsWith("content/10104.html"))
        tapRow(list, 10105)
        assertEquals(10105, run.next(ArticleActivity::class.java).id)
        tapRow(list, 10001)
        assertEquals(10001, run.next(ArticleActivity::class.java).id)
        list.scrollToPosition(0)
        run.until { main.findViewById<View>(R.id.top_news) != null }
        mLastClickTime = 0
        main.findViewById<View>(R.id.top_news).performClick()
        assertEquals(8001, run.next(ArticleActivity::class.java).id)
    }

    @Test
    fun loadingMorePagesToTheLastThenEmptyAndErrorStates() {
        val (main, list) = headlines()
        val fragment = main.supportFragmentManager.fragments.first { it is HomeFragment }
            .childFragmentManager.fragments.first { it is TopFragment } as TopFragment
        val adapter = list.adapter as com.chad.library.adapter.base.BaseQuickAdapter<*, *>
        // The first page holds 10 items. Page 2 adds 8 to reach 18, and page 3 comes back empty,
        // leaving 18.
        assertEquals(10, adapter.data.size)
        fragment.loadData(false)
        assertTrue(run.until { adapter.data.size == 18 })
        fragment.loadData(false)
        assertTrue(run.until { run.requests("channel/list/51127").any { it.query["page"] == "3" } })
        run.settle(500)
        assertEquals(18, adapter.data.size)
        assertEquals(2, fragment.page) // the empty page is asked again next time
        // loadData(true) starts again from the first page, so the list drops back to its first 10
        // items.
        fragment.loadData(true)
        assertTrue(run.until { adapter.data.size == 10 })

        // a channel with no news yet, then one that can't be reached
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The channel fragment goes onto a bare FragmentActivity's content view, so it runs
        // without the main screen. commitNow attaches it at once.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, ChannelFragment(51136)).commitNow()
        run.waitForText(host, "暂无数据")
        // With the server closed, the second channel's request fails, and the fragment must show
        // its retry text.
        run.server.close()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, ChannelFragment(51128)).commitNow()
        run.waitForText(host, "加载失败，点击重试")
    }

    @Test
    fun theVideoTabPlaysOneVideoAtATime() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(com.garmetra.luantv.R.id.nb1).performClick()
        run.waitForText(main, "航拍城市新貌")
        val list = main.supportFragmentManager.fragments.first { it is ChannelFragment }.requireView()
            .findViewById<RecyclerView>(R.id.my_recyclerView)
        run.tap(list.findViewHolderForAdapterPosition(0)!!.itemView, "▶ 播放")
        assertEquals(0, GSYVideoManager.instance().playPosition)
        // Starting row 0 must register position 0 and the list_tag tag in the shared
        // GSYVideoManager.
        assertEquals("list_tag", GSYVideoManager.instance().playTag)
        list.scrollToPosition(2) // the playing row leaves the screen: it stops
        // A one-pixel scrollBy follows the jump, so the list also sees an actual scroll before it
        // settles.
        list.scrollBy(0, 1)
        run.settle(300)
        assertFalse(GSYVideoManager.instance().isPlaying)
        run.tap(list.findViewHolderForAdapterPosition(2)!!.itemView, "▶ 播放")
        assertEquals(2, GSYVideoManager.instance().playPosition)
    }
}
