/*
 * Opens a web page with a Share extra and opens the share sheet from the title bar. Tapping QQ,
 * WeChat and Moments must each record one share of the same link in ShareAction.sent, in tap
 * order. The copy row must put the title and the link on the clipboard, on separate lines.
 */
package com.garmetra.home.view

import android.content.ClipboardManager
import android.content.Context
import com.garmetra.common.bean.Share
import com.garmetra.home.NewsRun
import com.garmetra.home.R
import com.garmetra.home.webview.WebCustomActivity
import com.garmetra.luantv.Screens
import com.hjq.bar.TitleBar
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** L19 share sheet: QQ, WeChat and Moments through the share SDK, and the copied link. */
@RunWith(RobolectricTestRunner::class)
class L19ShareTest {
    private val run = NewsRun()

    @After
    fun tearDown() {
        stopKoin()
        run.server.close()
    }

    @Test
    fun eachPlatformGetsThePageAndCopyGivesTitleAndLink() {
        val link = "http://example.test/10103"
        val web = run.open("/home/WebCustomActivity", WebCustomActivity::class.java) {
            it.withString("web_path", run.server.url() + "luantv/page/bridge.html").withString("web_title", "城市服务指南")
                .withSerializable("share", Share(link, null))
        }
        web.findViewById<TitleBar>(R.id.view_head).getChildAt(2).performClick()
        val sheet = ShadowDialog.getLatestDialog().window!!.decorView
        // sent is reached through the class rather than an instance, so it is cleared first to
        // keep only this test's shares.
        ShareAction.sent.clear()
        listOf("QQ", "微信", "朋友圈").forEach { run.tap(sheet, it) }
        assertEquals(listOf(SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE), ShareAction.sent.map { it.platform })
        assertEquals(listOf(link, link, link), ShareAction.sent.map { it.web.url })
        run.tap(sheet, "复制链接")
        val clip = (web.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        // The clip text is the web_title extra, a newline, then the Share link.
        assertEquals("城市服务指南\n$link", clip.getItemAt(0).text)
        // A short settle lets the main-looper work left by the copy tap run before the test ends.
        run.settle(100)
    }
}
