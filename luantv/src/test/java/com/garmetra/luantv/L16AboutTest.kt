/*
 * Walks a signed-in user's about screen from the mine tab: its info lines and version, the update
 * check, and account cancellation. The version route is replaced mid-test to serve 2.1.0, so the
 * second check shows an update dialog where the first reported the latest version. Cancelling
 * clears KEY_TOKEN and returns the mine tab to its sign-in row, and the server then answers the
 * old token with 401.
 */
package com.garmetra.luantv

import com.garmetra.common.utils.SpUtils
import com.garmetra.home.R
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** L16: about us (info lines, version, check update), and cancelling the account signs out for good. */
@RunWith(RobolectricTestRunner::class)
class L16AboutTest {
    @get:Rule
    val run = AccountRun()

    @Test
    fun aboutShowsTheInfoAndVersionChecksForUpdatesAndCancelsTheAccount() {
        // Signing in before the main screen is built makes the mine tab start signed in.
        val token = run.signIn()
        val main = run.main()
        run.tab(main, 4)
        run.tap(main, "关于我们")
        val about = run.next(AboutActivity::class.java)
        assertTrue(run.texts(about).containsAll(listOf("主办：城市融媒体中心\n客服电话：0000-0000000\n地址：城市新区文化路1号", "2.0.8")))
        run.tap(about, "检查更新")
        assertEquals("已是最新版本", run.toast())

        run.server.on("GET", "/luantv/version") { stub.server.StubServer.Response.json("""{"code":200,"data":{"appversion":"2.1.0","summary":"新版本"}}""") }
        run.tap(about, "检查更新")
        assertTrue(ShadowDialog.getLatestDialog()?.isShowing == true)

        run.tap(about, "注销账号")
        run.tap(about, "确定") // on the snackbar
        assertEquals("账号已注销", run.toast())
        assertNull(SpUtils.getString("KEY_TOKEN"))
        assertTrue(run.texts(main).contains("登录/注册"))
        val old = OkHttpClient().newCall(Request.Builder().url(run.server.url() + "luantv/mcn/account/my").header("token", token).build()).execute()
        assertEquals(401, old.code)
    }
}
