/*
 * Picks the large reading size on the read-settings screen, reached from the mine tab, and expects
 * it to be stored under key_read_js. It then opens article 10001 and expects the article's WebView
 * to be sent selectFont with that size once the page loads. The @After step stops Koin and closes
 * the stub server, so the next test starts with its own.
 */
package com.garmetra.home.act

import android.webkit.WebView
import android.widget.FrameLayout
import com.garmetra.common.utils.SpUtils
import com.garmetra.home.NewsRun
import com.garmetra.home.R
import com.garmetra.home.webview.ArticleActivity
import com.garmetra.luantv.MainActivity
import com.garmetra.luantv.Screens
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** L17 reading settings: the chosen font size is kept and applied to each article page that loads. */
@RunWith(RobolectricTestRunner::class)
class L17ReadTest {
    private val run = NewsRun()

    @After
    fun tearDown() {
        stopKoin()
        run.server.close()
    }

    @Test
    fun theChosenSizeIsKeptAndAppliedToArticlePages() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        run.tap(main.window.decorView, "我的")
        run.waitForText(main, "阅读设置")
        run.tap(main.window.decorView, "阅读设置")
        val read = run.next(ReadActivity::class.java)
        run.tap(read.window.decorView, "大")
        assertEquals("大", SpUtils.getString("key_read_js"))

        val article = run.open("/home/ArticleActivity", ArticleActivity::class.java) {
            it.withInt("key_article_id", 10001).withString("web_path", run.server.url() + "luantv/content/10001.html")
        }
        val web = shadowOf(article.findViewById<FrameLayout>(R.id.webView_container).getChildAt(0) as WebView)
        // The script is evaluated only after the page has loaded, so the test polls for up to
        // about 10 s until any script has run. Only then does it compare the exact call.
        run.until { web.lastEvaluatedJavascript != null }
        assertEquals("selectFont('大')", web.lastEvaluatedJavascript)
    }
}
