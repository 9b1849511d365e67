package com.garmetra.luantv

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.garmetra.common.support.mLastClickTime
import com.garmetra.common.utils.AccountHelperUtils
import com.garmetra.common.utils.SpUtils
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import org.junit.rules.ExternalResource
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import stub.server.StubServer
import java.util.concurrent.TimeUnit

/**
 * The account jobs' tests (a rule: `@get:Rule val run = AccountRun()`): the stand-in with all routes, the main
 * screen, the screens the program starts, taps; afterwards Koin stops and the stand-in closes.
 */
class AccountRun : ExternalResource() {
    /**
     * The server starts when the rule is built, once per test instance. That sets luantv.api
     * before any screen exists.
     */
    val server: StubServer = LuantvServer.start()
    val app = RuntimeEnvironment.getApplication()

    /**
     * Lets the first frames and requests run before the screen is used.
     */
    fun main(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { settle(500) }

    /** The bottom tab (0..4) of the main screen. */
    fun tab(main: MainActivity, index: Int) {
        // index is 0..4 for nb0..nb4; any other value throws IndexOutOfBoundsException.
        main.findViewById<View>(listOf(R.id.nb0, R.id.nb1, R.id.nb2, R.id.nb3, R.id.nb4)[index]).performClick()
        settle()
    }

    /** The screen the program started last, shown; fails when it started another or none. */
    fun <T : Activity> next(type: Class<T>): T {
        // nextStartedActivity removes the intent it returns, so calls check started screens one by
        // one, in order.
        val intent = shadowOf(app).nextStartedActivity ?: throw AssertionError("nothing was started")
        check(intent.component?.className == type.name) { "started ${intent.component?.className}" }
        return Robolectric.buildActivity(type, intent).setup().get().also { settle(500) }
    }

    /** A new member signed in at the stand-in, kept as the login screen keeps it; its token. */
    fun signIn(mobile: String = "13900000002"): String = signIn(server, mobile)

    fun texts(activity: Activity) = Screens.texts(activity.window.decorView)

    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    /** Taps the shown view with this text or id name, through the first of it and its parents that listens. */
    fun tap(activity: Activity, label: String) {
        val found = find(activity.window.decorView, label) ?: throw AssertionError("no \"$label\" in " + texts(activity))
        var v: View? = found
        // A text inside a clickable row has no listener itself, so the tap goes to the nearest
        // ancestor that has one.
        while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
        // Clears the shared throttle so taps in quick succession all count.
        mLastClickTime = 0
        (v ?: found).setTag(com.garmetra.common.R.id.base_view_click_tag, null) // a user who waits between taps
        (v ?: found).performClick()
        settle()
    }

    fun type(activity: Activity, id: Int, text: String) {
        activity.findViewById<TextView>(id).text = text
    }

    fun find(view: View, label: String): View? {
        // A hidden view and its children never match, so labels on unseen tabs or pages are
        // ignored.
        if (!view.isShown) return null
        if (view is TextView && view.text.toString() == label) return view
        // view.id > 0 skips NO_ID. Ids without an entry name throw, and runCatching turns that
        // into no match.
        if (view.id > 0 && runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() == label) return view
        // Depth first: the first match in child order wins.
        if (view is ViewGroup) (0 until view.childCount).forEach { find(view.getChildAt(it), label)?.let { f -> return f } }
        return null
    }

    /** Time passes (frames, the network) for about [millis]. */
    fun settle(millis: Long = 1200) {
        // Default 1200 ms gives 12 steps of 100 ms of looper time. Each step also sleeps 30 ms of
        // real time so network threads can finish and post back. Under 100 ms there are no steps.
        repeat((millis / 100).toInt()) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            Thread.sleep(30)
        }
    }

    fun requests(path: String) = server.requests("/luantv/$path")

    override fun after() {
        stopKoin()
        server.close()
    }
}

/** A new member signed in at the stand-in as the login screen does (captcha, SMS code, login), kept as it keeps it; its token. */
fun signIn(server: StubServer, mobile: String): String {
    val http = OkHttpClient()
    // Every call carries the same Device header as the captcha request.
    fun call(r: Request.Builder) = JSONObject(http.newCall(r.header("Device", "test-device").build()).execute().body!!.string())
    val api = server.url() + "luantv/"
    // The captcha is fetched before the SMS code is asked for. Its image is discarded.
    http.newCall(Request.Builder().url(api + "auth/captcha").header("Device", "test-device").build()).execute().close()
    // 7364 is the captcha the server accepts; L12 shows 0000 being refused.
    call(Request.Builder().url(api + "auth/message").post(FormBody.Builder().add("captcha", "7364").add("mobile", mobile).build()))
    val login = call(Request.Builder().url(api + "auth/login")
        .post(FormBody.Builder().add("mobile", mobile).add("code", StubServer.smsCode(mobile)).build())).getJSONObject("data")
    SpUtils.put("KEY_TOKEN", login.getString("access_token"))
    // Fails if the member in the answer cannot be decoded. The member is stored as the login
    // screen stores it.
    AccountHelperUtils.setAccountEntity(AccountHelperUtils.decodeMemberEntity(login.getString("member"))!!)
    return login.getString("access_token")
}
