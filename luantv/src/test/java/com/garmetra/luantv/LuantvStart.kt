package com.garmetra.luantv

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.garmetra.luantv.widget.BottomNavigationBar
import com.google.android.material.tabs.TabLayout
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import steps.Steps
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Starts luantv as a new user would, against the stand-in server: the privacy notice, "同意", the splash ad
 * with its countdown, then the main screen and each of its five tabs. Prints what each screen shows and saves
 * its picture under luantv/target/screens/. Run:
 *   mvn -B -pl luantv -am test -Dtest=LuantvStart -Dsurefire.failIfNoSpecifiedTests=false
 * With -Dsteps="…;…" the user's steps (see steps.Steps) follow the main screen instead of the tab walk;
 * `open /path?key=value` opens an ARouter path with those extras, as the program's code does.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "zh-rCN-w360dp-h640dp-hdpi")
class LuantvStart {
    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun start() {
        val server = LuantvServer.start()
        println("stand-in server: ${server.url()}")
        val app = RuntimeEnvironment.getApplication()
        // the user allows what the program asks for
        shadowOf(app).grantPermissions(*app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions!!)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val start = Robolectric.buildActivity(Class.forName(launch.component!!.className).asSubclass(android.app.Activity::class.java), launch).setup().get()

        val notice = ShadowDialog.getLatestDialog()
        Screens.show("1-privacy-notice", notice.window!!.decorView)
        notice.findViewById<TextView>(com.garmetra.common.R.id.btn_notice_agree).performClick()

        val tg = start.findViewById<TextView>(R.id.tv_tg)
        // Waits for the skip view, or for the start to finish when there is no start page.
        Screens.waitFor { tg.isShown || start.isFinishing }
        Screens.show("2-splash", start.window.decorView)
        // Steps the countdown a second at a time until the start screen finishes, printing each
        // count.
        while (!start.isFinishing) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            Screens.waitFor(200) { false }
            if (!start.isFinishing) println("   countdown: ${tg.text}")
        }

        // The main screen is built from the intent the start screen started, with its extras.
        val next: Intent = shadowOf(app).nextStartedActivity
        val controller = Robolectric.buildActivity(MainActivity::class.java, next).setup()
        val main = controller.get()
        val tabs = main.findViewById<TabLayout>(com.garmetra.home.R.id.home_tab_layout)
        Screens.waitFor { tabs.tabCount > 0 }
        // Lets 3 s pass so the feed has loaded before the picture is taken.
        Screens.waitFor(3000) { false }
        Screens.show("3-main-home", main.window.decorView)

        // With -Dsteps the given steps run in place of the tab walk, and the test ends after them.
        val steps = System.getProperty("steps")
        if (steps != null) {
            Steps(File("target/screens")) { address ->
                val uri = Uri.parse(address)
                val card = ARouter.getInstance().build(uri.path)
                uri.queryParameterNames.forEach { card.withString(it, uri.getQueryParameter(it)) }
                card.navigation()
            }.adopt(controller).run(steps)
            println("requests: " + server.requests().joinToString { it.method + " " + it.path })
            // The server is closed here; tearDown only stops Koin.
            server.close()
            return
        }
        val bar = main.findViewById<BottomNavigationBar>(R.id.nav_bottom)
        // Tab 0 is already shown, so the walk covers tabs 1 to 4.
        listOf(R.id.nb1 to "4-tab-video", R.id.nb2 to "5-tab-mcn", R.id.nb3 to "6-tab-life", R.id.nb4 to "7-tab-mine")
            .forEach { (id, name) ->
                bar.findViewById<android.view.View>(id).performClick()
                Screens.waitFor(3000) { false }
                Screens.show(name, main.window.decorView)
            }
        println("requests: " + server.requests().joinToString { it.method + " " + it.path })
        server.close()
    }
}
