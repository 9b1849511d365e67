/*
 * Signs in, follows the first recommended MCN account, and expects it in the mine tab's follow
 * list, fetched with one mcn/account/my request. It then collects article 20001 from its page and
 * expects it in the collection list. That list's request must carry the stored KEY_TOKEN as its
 * token header.
 */
package com.garmetra.home.fm.mcn

import com.garmetra.common.utils.SpUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.garmetra.home.act.CollectActivity
import com.garmetra.home.webview.ArticleActivity
import com.garmetra.luantv.AccountRun
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** L13: my follows and my collections, from the mine tab. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "zh-rCN-w360dp-h640dp-hdpi")
class L13MineListsTest {
    @get:Rule
    val run = AccountRun()

    @Test
    fun myFollowsShowTheFollowedAccountsAndMyCollectionsTheCollectedItems() {
        run.signIn()
        val main = run.main()
        run.tab(main, 2)
        // Sub-tab 2 of tab_mcn is the recommend list, whose first 关注 button is the one tapped
        // next.
        main.findViewById<TabLayout>(com.garmetra.home.R.id.tab_mcn).getTabAt(2)!!.select()
        run.settle()
        run.tap(main, "关注") // the first recommended account
        run.tab(main, 4)
        run.tap(main, "我的关注")
        val follows = run.next(MyFollowActivity::class.java)
        assertTrue(run.texts(follows).contains("市融媒体中心"))
        assertEquals(1, run.requests("mcn/account/my").size)

        ARouter.getInstance().build("/home/ArticleActivity").withInt("key_article_id", 20001)
            .withString("web_path", run.server.url() + "luantv/content/20001.html").navigation()
        // ARouter starts the article outside run.open, so run.next both takes the started intent
        // and builds the screen.
        val article = run.next(ArticleActivity::class.java)
        run.tap(article, "view_collect")
        assertEquals("收藏成功", run.toast())
        article.finish()
        run.tap(main, "我的收藏")
        val collect = run.next(CollectActivity::class.java)
        assertTrue(run.texts(collect).contains("社区食堂开进老旧小区"))
        assertEquals(SpUtils.getString("KEY_TOKEN"), run.requests("member/collect/list")[0].header("token"))
    }
}
