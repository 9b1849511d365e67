/*
 * Robolectric tests of the app's start. Each launches the activity the package manager names as
 * the launch entry, with the API base pointed at a StubServer through the luantv.api system
 * property. One test agrees to the notice and sees the ad countdown, then MainActivity's channel
 * tabs, bottom bar and news rows. Others go straight on when already agreed with the start page
 * off, recreate MainActivity without stacking content fragments, refuse (the process is killed and
 * no request is made), and show the update dialog only for a newer version. main() takes the next
 * started intent, so the main screen is built as the start screen asked.
 */
package com.garmetra.luantv

import android.app.Activity
import android.os.Process
import android.view.View
import android.widget.TextView
import com.garmetra.common.utils.SpUtils
import com.google.android.material.tabs.TabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowProcess
import stub.server.LuantvApi
import stub.server.StubServer
import java.util.concurrent.TimeUnit

/** L1: the start, from the launcher, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class L1StartTest {
    private val server = StubServer()
    /**
     * Responses are registered on this server; tests change its startPage and version objects to
     * steer the app.
     */
    private val api = LuantvApi.register(server)
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Set before each test builds an activity, so the app's API base is this server's luantv/
        // path.
        System.setProperty("luantv.api", server.url() + "luantv/")
    }

    @After
    fun tearDown() {
        stopKoin()
        server.close()
    }

    private fun launch(): Activity {
        // The intent comes from the manifest's launch entry, so the test starts whatever activity
        // is declared there, not a fixed class.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        return Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent)
            .setup().get()
    }

    private fun main(): MainActivity {
        // The handoff is checked first: the next started intent must target MainActivity, and that
        // same intent builds it.
        val next = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component?.className)
        return Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
    }

    @Test
    fun agreeingShowsTheAdWithItsCountdownThenTheMainScreenWithTheChannels() {
        val start = launch()
        // Agreeing on the notice dialog stores KEY_IS_READ_NOTICE_NEW, asserted below.
        ShadowDialog.getLatestDialog().findViewById<View>(com.garmetra.common.R.id.btn_notice_agree).performClick()
        val skip = start.findViewById<TextView>(R.id.tv_tg)
        assertTrue(Screens.waitFor { skip.isShown })
        assertEquals("跳过3s", skip.text.toString())
        assertTrue(SpUtils.getBoolean("KEY_IS_READ_NOTICE_NEW"))

        // Three one-second steps of the main looper run out the 3s countdown, after which the
        // start screen is finishing.
        repeat(3) { ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS) }
        assertTrue(start.isFinishing)
        val main = main()
        val tabs = main.findViewById<TabLayout>(com.garmetra.home.R.id.home_tab_layout)
        assertTrue(Screens.waitFor { tabs.tabCount > 0 })
        assertEquals(listOf("头条", "本地", "时政", "民生", "文旅", "教育"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text })
        val bar = main.findViewById<View>(R.id.nav_bottom)
        assertEquals(listOf("首页", "视频", "生活", "我的"), Screens.texts(bar))
        assertTrue(Screens.waitFor { Screens.texts(main.window.decorView).contains("市政府召开常务会议 部署夏季重点工作") })
        assertTrue(Screens.texts(main.window.decorView).contains("市融媒体中心发布夏季出行提示")) // an MCN row, type 10
    }

    @Test
    fun whoAgreedBeforeGoesStraightOnWhenTheStartPageIsOff() {
        SpUtils.put("KEY_IS_READ_NOTICE_NEW", true)
        // A status of 0 turns the start page off, so no ad or countdown shows.
        api.startPage().addProperty("status", 0)
        val start = launch()
        // A user who already agreed sees no notice dialog.
        assertNull(ShadowDialog.getLatestDialog())
        assertTrue(Screens.waitFor { start.isFinishing })
        assertFalse(start.findViewById<View>(R.id.tv_tg).isShown)
        val main = main()
        // the main screen loads its news before the test ends (else its rows are bound during the next test)
        assertTrue(Screens.waitFor { Screens.texts(main.window.decorView).contains("市政府召开常务会议 部署夏季重点工作") })
    }

    @Test
    fun aRecreatedMainScreenShowsOneTabNotTheOldOnesBesideIt() {
        SpUtils.put("KEY_IS_READ_NOTICE_NEW", true)
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val tabs = controller.get().findViewById<TabLayout>(com.garmetra.home.R.id.home_tab_layout)
        assertTrue(Screens.waitFor { tabs.tabCount > 0 })
        // After recreate, exactly one visible fragment may sit in fm_content; fragments of the old
        // screen shown beside the new one would make it more.
        controller.recreate()
        assertTrue(Screens.waitFor { Screens.texts(controller.get().window.decorView).contains("市政府召开常务会议 部署夏季重点工作") })
        val shown = controller.get().supportFragmentManager.fragments.filter { it.id == R.id.fm_content && !it.isHidden }
        assertEquals(1, shown.size)
    }

    @Test
    fun refusingQuitsWithoutAskingTheServer() {
        launch()
        // Refusing kills the process, leaves the agreement flag unset and sends no request at all.
        ShadowDialog.getLatestDialog().findViewById<View>(com.garmetra.common.R.id.btn_notice_no).performClick()
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
        assertFalse(SpUtils.getBoolean("KEY_IS_READ_NOTICE_NEW"))
        assertTrue(server.requests().isEmpty())
    }

    @Test
    fun theUpdateDialogShowsOnlyWhenTheServerHasANewerVersion() {
        SpUtils.put("KEY_IS_READ_NOTICE_NEW", true)
        Robolectric.buildActivity(MainActivity::class.java).setup()
        assertTrue(Screens.waitFor { server.requests("/luantv/version").isNotEmpty() })
        // A condition that never holds just lets time pass, so a late dialog would have appeared
        // before the check.
        Screens.waitFor(500) { false }
        assertNull(ShadowDialog.getLatestDialog())

        // Raising the server's appversion to 2.1.0 makes the next MainActivity show the update
        // dialog with that version and its notes.
        api.version().addProperty("appversion", "2.1.0")
        Robolectric.buildActivity(MainActivity::class.java).setup()
        assertTrue(Screens.waitFor { ShadowDialog.getLatestDialog() != null })
        assertTrue(Screens.texts(ShadowDialog.getLatestDialog().window!!.decorView).contains("发现新版本 2.1.0\n修复已知问题"))
    }
}
