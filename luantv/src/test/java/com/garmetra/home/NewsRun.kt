package com.garmetra.home

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.garmetra.common.support.mLastClickTime
import com.garmetra.luantv.Screens
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import stub.server.LuantvAccount
import stub.server.LuantvApi
import stub.server.LuantvNews
import stub.server.StubServer

/** The news jobs' tests: the stand-in's luantv routes, the screens that the program opens, and a tap on a shown text. */
class NewsRun {
    val server = StubServer()
    val api: LuantvApi = LuantvApi.register(server)
    val account: LuantvAccount = LuantvAccount.register(server)
    val news: LuantvNews = LuantvNews.register(server)
    val app = RuntimeEnvironment.getApplication()

    /**
     * The trailing slash keeps luantv/ as the base that the program's relative request paths
     * resolve under.
     */
    init {
        System.setProperty("luantv.api", server.url() + "luantv/")
    }

    /** The screen that the program started last, created and shown. */
    fun <T : Activity> next(type: Class<T>): T {
        // Each call takes one started intent off the queue, so two calls see two different starts.
        // A start of another class fails the check instead of being shown.
        val intent: Intent = shadowOf(app).nextStartedActivity ?: throw AssertionError("nothing was started")
        check(intent.component?.className == type.name) { "started ${intent.component?.className}" }
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** Signs a new member in at the stand-in and keeps the token and member as the login screen does (L12's job). */
    fun signIn(mobile: String = "13800000001") {
        com.garmetra.luantv.signIn(server, mobile)
    }

    /** Opens an ARouter path as the program does, and shows the screen. */
    fun <T : Activity> open(path: String, type: Class<T>, extras: (com.alibaba.android.arouter.facade.Postcard) -> Unit = {}): T {
        ARouter.getInstance().build(path).also(extras).navigation()
        return next(type)
    }

    fun texts(activity: Activity) = Screens.texts(activity.window.decorView)

    fun waitForText(activity: Activity, text: String) {
        if (!until { texts(activity).contains(text) }) throw AssertionError("no \"$text\" in " + texts(activity))
    }

    /** Taps the shown view with this text (or the nearest parent that listens), as a finger does. */
    fun tap(root: View, text: String) {
        val found = find(root, text) ?: throw AssertionError("no \"$text\" in " + Screens.texts(root))
        var v: View? = found
        // Walks up from the text to the first ancestor with a listener or the clickable flag. If
        // there is none, the text view itself gets the click.
        while (v != null && !v.hasOnClickListeners() && !v.isClickable) v = v.parent as? View
        // Resetting mLastClickTime and the tag lets back-to-back taps in a test count like taps
        // spaced apart.
        mLastClickTime = 0
        (v ?: found).setTag(com.garmetra.common.R.id.base_view_click_tag, null) // a user who waits between taps
        (v ?: found).performClick()
        // The condition is always false, so this only lets about 300 ms pass for the click's work
        // to start.
        Screens.waitFor(300) { false }
    }

    private fun find(view: View, text: String): View? {
        // Hidden views and everything under them are skipped, so a text on a page behind the shown
        // one is never tapped.
        if (!view.isShown) return null
        if (view is TextView && view.text.toString() == text) return view
        // Depth-first; the first match wins.
        if (view is ViewGroup) (0 until view.childCount).forEach { find(view.getChildAt(it), text)?.let { found -> return found } }
        return null
    }

    /** Lets time pass (frames, the network) until [done] holds; false after about 10 s. */
    fun until(done: () -> Boolean): Boolean {
        // 200 × 50 ms gives 10 s of main-looper time. The 20 ms sleeps give network threads real
        // time to answer.
        repeat(200) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            if (done()) return true
            Thread.sleep(20)
        }
        return false
    }

    /** Time passes (animations, the network) for about [millis]. */
    fun settle(millis: Long = 1500) {
        // 1500 ms gives 15 rounds of 100 ms. Anything under 100 ms gives none.
        repeat((millis / 100).toInt()) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
    }

    /**
     * Paths are given without the luantv/ prefix, which is added here.
     */
    fun requests(path: String) = server.requests("/luantv/$path")
}
