/*
 * Robolectric tests that drive the home screen's channel manager. Each builds MainActivity,
 * requires six channel tabs, opens the manager with the add-menu icon and taps labels by their
 * text. The first test removes one channel and adds another, then checks the single channel/move
 * request and the resulting tab titles. The second picks the first channel from the manager and
 * checks the home tabs jump back to position 0. A NewsRun made per test supplies the server and
 * helpers; tearDown stops Koin and closes that server.
 */
package com.garmetra.home.menu

import android.view.View
import com.garmetra.home.NewsRun
import com.garmetra.home.R
import com.garmetra.luantv.MainActivity
import com.garmetra.luantv.Screens
import com.google.android.material.tabs.TabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** L3 channel manager: edit, remove and add channels, the order saved, the home tabs follow. */
@RunWith(RobolectricTestRunner::class)
class L3ChannelSelectTest {
    private val run = NewsRun()

    /**
     * Koin's global context is stopped after each test so it does not carry into the next test's
     * MainActivity.
     */
    @After
    fun tearDown() {
        stopKoin()
        run.server.close()
    }

    @Test
    fun removedAndAddedChannelsAreSavedAndTheHomeTabsFollow() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val tabs = main.findViewById<TabLayout>(R.id.home_tab_layout)
        // Six tabs is the channel list as first loaded, and the steps below rely on that list.
        assertTrue(run.until { tabs.tabCount == 6 })
        main.findViewById<View>(R.id.iv_menu_add).performClick()
        val select = run.next(ChannelSelectActivity::class.java)
        val screen = select.window.decorView
        // In edit mode, tapping 时政 takes it out of the chosen channels and tapping 健康 adds it; 完成
        // ends editing and 返回 leaves the manager.
        run.tap(screen, "编辑")
        run.tap(screen, "时政")
        run.tap(screen, "健康")
        run.tap(screen, "完成")
        run.tap(screen, "返回")
        assertTrue(run.until { select.isFinishing })
        // Exactly one move request is expected, since single() fails on zero or several, and its
        // channelids list is the saved order.
        assertEquals("51127,51128,51130,51131,51132,51133", run.requests("channel/move").single().form["channelids"])
        // The tabs follow the saved order: 时政 is gone and 健康 is appended after 教育.
        assertEquals(listOf("头条", "本地", "民生", "文旅", "教育", "健康"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text })
    }

    @Test
    fun theFirstChannelIsOpenedFromTheManagerAsTheOthersAre() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val tabs = main.findViewById<TabLayout>(R.id.home_tab_layout)
        assertTrue(run.until { tabs.tabCount == 6 })
        // Selecting tab 2 first makes the later return to position 0 a real change rather than the
        // default selection.
        tabs.getTabAt(2)!!.select()
        main.findViewById<View>(R.id.iv_menu_add).performClick()
        val select = run.next(ChannelSelectActivity::class.java)
        run.tap(select.window.decorView, "头条")
        // Tapping the first channel must both finish the manager and select tab 0 on the home
        // screen.
        assertTrue(run.until { select.isFinishing && tabs.selectedTabPosition == 0 })
    }
}
