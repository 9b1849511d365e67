/*
 * page() opens WebCustomActivity on the bridge page, as an ad when KEY_AD is set. It returns the
 * activity together with the WebView held as the container's first child. The first test checks
 * the loaded URL and the user-agent prefix. It then calls bridge methods directly and reads each
 * answer from the last evaluated script, before and after sign-in. The second test checks that
 * leaving an ad page opens MainActivity and finishes the page.
 */
package com.garmetra.home.webview

import android.webkit.WebView
import android.widget.FrameLayout
import com.garmetra.home.NewsRun
import com.garmetra.home.R
import com.garmetra.luantv.MainActivity
import com.garmetra.luantv.Screens
import com.hjq.bar.TitleBar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * L8 web page and its JS bridge: the test makes the calls that the stand-in's bridge page (page/bridge.html)
 * makes, on the object the page finds as appJSBridge, and reads the script the app answers with.
 */
@RunWith(RobolectricTestRunner::class)
class L8WebPageTest {
    private val run = NewsRun()

    @After
    fun tearDown() {
        stopKoin()
        run.server.close()
    }

    private fun page(ad: Boolean = false): Pair<WebCustomActivity, WebView> {
        val web = run.open("/home/WebCustomActivity", WebCustomActivity::class.java) {
            it.withString("web_path", run.server.url() + "luantv/page/bridge.html").withString("web_title", "城市服务指南").withBoolean("KEY_AD", ad)
        }
        return web to web.findViewById<FrameLayout>(R.id.webView_container).getChildAt(0) as WebView
    }

    @Test
    fun theBridgeAnswersThePageThroughCloudplateTrigger() {
        val (_, view) = page()
        val web = shadowOf(view)
        assertEquals(run.server.url() + "luantv/page/bridge.html", web.lastLoadedUrl)
        assertTrue(view.settings.userAgentString.startsWith("cpapp;zsxw;zsxw2.0.8;"))
        val bridge = web.getJavascriptInterface("appJSBridge") as JXRBWebObject
        // Each answer is wrapped in cloudplate.trigger and echoes the request's _cp_event, here
        // e1, beside is_login 0 for a signed-out user.
        bridge.zjrb_cp_is_login("""{"_cp_event":"e1"}""")
        assertTrue(web.lastEvaluatedJavascript, web.lastEvaluatedJavascript.contains("cloudplate && cloudplate.trigger("))
        assertTrue(web.lastEvaluatedJavascript.contains(""""is_login":"0","_cp_event":"e1""""))
        bridge.zjrb_cp_get_account_id("{}")
        assertTrue(web.lastEvaluatedJavascript.contains(""""account_id":"-1""""))
        bridge.zjrb_cp_get_client_info("{}")
        assertTrue(web.lastEvaluatedJavascript.contains(""""client_code":"zsxw","version":"2.0.8""""))
        bridge.zjrb_cp_get_device_info("{}")
        assertTrue(web.lastEvaluatedJavascript.contains(""""system":"android""""))

        val before = web.lastEvaluatedJavascript
        bridge.zjrb_cp_show_login("{}") // signed out: no answer
        assertEquals(before, web.lastEvaluatedJavascript)
        run.signIn()
        // After signIn, the same call answers with a reset trigger that reports is_login 1.
        bridge.zjrb_cp_show_login("{}")
        assertTrue(web.lastEvaluatedJavascript.contains("trigger('reset'") && web.lastEvaluatedJavascript.contains(""""is_login":"1""""))

        // Preview must open AtlasActivity with the given image list. target is passed too, but
        // only the list is checked.
        bridge.zjrb_cp_preview("""{"imageList":["a.png","b.png"],"target":"1"}""")
        val atlas = run.next(AtlasActivity::class.java)
        assertEquals(listOf("a.png", "b.png"), atlas.imgList)
    }

    @Test
    fun anAdPageGoesBackToTheMainScreen() {
        val (web, _) = page(ad = true)
        // settle lets the page finish opening before child 0 of the TitleBar, the back action, is
        // clicked.
        run.settle(300)
        (web.findViewById<TitleBar>(R.id.view_head).getChildAt(0)).performClick()
        run.next(MainActivity::class.java)
        assertTrue(web.isFinishing)
    }
}
