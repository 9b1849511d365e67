/*
 * Opens tab 3 and checks its grid of mini-programs. Three served names must appear and a withdrawn
 * one must not, and the grid's adapter must hold 8 items. Tapping one must reach the WeChat SDK,
 * which logs a failed sendReq when WeChat is absent, and must start no activity.
 */
package com.garmetra.home.fm

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.garmetra.luantv.AccountRun
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

/** L11: the life tab's mini-programs; a tap goes to the WeChat SDK, which on a device without WeChat sends nothing. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "zh-rCN-w360dp-h640dp-hdpi")
class L11LifeTest {
    @get:Rule
    val run = AccountRun()

    @Test
    fun theGridShowsTheServedMiniProgramsAndATapAsksWeChat() {
        val main = run.main()
        run.tab(main, 3)
        val texts = run.texts(main)
        assertTrue(texts.containsAll(listOf("公交查询", "社保查询", "政务预约")))
        assertFalse(texts.contains("已下线服务")) // item 7270725 is taken out
        var grid: View = run.find(main.window.decorView, "公交查询")!!
        // Climbs from the matched text up through its parents to the first RecyclerView, which is
        // the grid whose data size is checked.
        while (grid !is RecyclerView) grid = grid.parent as View
        assertEquals(8, (grid.adapter as BaseQuickAdapter<*, *>).data.size)

        ShadowLog.clear()
        run.tap(main, "公交查询")
        assertTrue(ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").any { it.msg.contains("sendReq failed") })
        assertNull(shadowOf(run.app).nextStartedActivity)
    }
}
