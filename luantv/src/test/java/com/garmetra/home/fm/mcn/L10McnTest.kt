/*
 * Walks the MCN tab: the ranking summary, the ranking screen's order, the matrix and recommend
 * sub-tabs, the more-accounts screen and one account's page. Following needs a login. A signed-out
 * tap starts LoginActivity and sends nothing. Once signed in, follow and unfollow send follow=1
 * then -1, and a later follow carries the account's channel_id.
 */
package com.garmetra.home.fm.mcn

import com.garmetra.login.LoginActivity
import com.garmetra.luantv.AccountRun
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf

/** L10: the MCN tab (ranking, matrix, recommend, more accounts) and an account's page, followed after login. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "zh-rCN-w360dp-h640dp-hdpi")
class L10McnTest {
    @get:Rule
    val run = AccountRun()

    @Test
    fun theTabRanksTheAccountsAndAnAccountIsFollowedOnlyWhenSignedIn() {
        val main = run.main()
        run.tab(main, 2)
        assertTrue(run.texts(main).containsAll(listOf("市融媒体中心", "980", "市公安局", "市文旅局")))
        run.tap(main, "查看")
        val rank = run.next(McnRankActivity::class.java)
        // the first three head the list, the rest follow by influence with their rank
        assertEquals(listOf("城东街道", "4", "710", "城市银行", "5", "650"), run.texts(rank).dropWhile { it != "城东街道" }.take(6))

        val tabs = main.findViewById<TabLayout>(com.garmetra.home.R.id.tab_mcn)
        tabs.getTabAt(1)!!.select()
        // settle lets the chosen sub-tab load and draw before its texts are read.
        run.settle()
        assertTrue(run.texts(main).containsAll(listOf("政务云", "市教育局", "企业云", "新城建设")))
        tabs.getTabAt(2)!!.select()
        run.settle()
        assertTrue(run.texts(main).containsAll(listOf("市融媒体中心", "关注", "城市银行")))

        run.tap(main, "iv_zqy") // the 政务云 header
        val more = run.next(McnMoreActivity::class.java)
        assertTrue(run.texts(more).containsAll(listOf("市直部门", "街道乡镇", "市融媒体中心", "市公安局", "市教育局")))

        run.tap(more, "市公安局")
        val detail = run.next(McnDetailActivity::class.java)
        assertTrue(run.texts(detail).containsAll(listOf("警情通报", "防骗提醒", "市公安局", "五一假期治安平稳")))
        run.tap(detail, "关注")
        assertEquals(LoginActivity::class.java.name, shadowOf(run.app).nextStartedActivity.component?.className)
        assertTrue(run.requests("mcn/account/follow").isEmpty())

        run.signIn()
        run.tap(detail, "关注")
        assertEquals("关注成功", run.toast())
        assertTrue(run.texts(detail).contains("已关注"))
        run.tap(detail, "已关注")
        assertEquals("已取消关注", run.toast())
        // Only the signed-in taps reached the server, so exactly two follow requests exist here,
        // in tap order.
        assertEquals(listOf("1", "-1"), run.requests("mcn/account/follow").map { it.param("follow") })
        run.tap(detail, "关注")
        assertEquals("51151", run.requests("mcn/account/follow").last().param("channel_id"))
    }
}
