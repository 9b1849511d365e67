/*
 * Checks how StartRepository.getUpdate turns the version endpoint's answer into a DataState on a
 * StateLiveData. Retrofit points at a fresh StubServer through the luantv.api system property,
 * which is set before each test. version() installs the reply, runs the request and waits up to
 * two seconds for a live value. The code in the body decides the state, not only the HTTP status.
 * A 401 status, or a 10001 code inside a 200 answer, both end with LoginActivity started, and the
 * 401 also clears KEY_TOKEN.
 */
package com.garmetra.luantv

import com.garmetra.common.bean.Version
import com.garmetra.common.net.DataState
import com.garmetra.common.net.RetrofitManager
import com.garmetra.common.net.StateLiveData
import com.garmetra.common.utils.SpUtils
import com.garmetra.login.LoginActivity
import com.garmetra.luantv.repo.StartRepository
import com.garmetra.luantv.repo.StartService
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.server.StubServer

/** What the start's requests rest on: an answer's code becomes its state, and a lost sign-in leads to login (L12). */
@RunWith(RobolectricTestRunner::class)
class BaseRepositoryTest {
    private val server = StubServer()
    private val app = RuntimeEnvironment.getApplication()
    private val live = StateLiveData<Version>()

    @Before
    fun setUp() {
        // Set before version() builds Retrofit, so its requests reach this test's server.
        System.setProperty("luantv.api", server.url() + "luantv/")
    }

    @After
    fun tearDown() {
        stopKoin()
        server.close()
    }

    private fun version(status: Int, body: String) {
        server.on("GET", "/luantv/version") { StubServer.Response.json(status, body) }
        // The repository is rebuilt on every call from a fresh initRetrofit, so each call sees the
        // reply installed just above.
        runBlocking { StartRepository(RetrofitManager.initRetrofit().getService(StartService::class.java)).getUpdate(live) }
        Screens.waitFor(2000) { live.value != null }
    }

    @Test
    fun codesBecomeStates() {
        version(200, """{"code":200,"data":{"appversion":"2.0.8"}}""")
        assertEquals(DataState.STATE_SUCCESS, live.value!!.dataState)
        assertEquals("2.0.8", live.value!!.data!!.appversion)
        // HTTP 200 with code 200 but null data gives EMPTY; code 500 inside an HTTP 200 gives
        // FAILED.
        version(200, """{"code":200,"data":null}""")
        assertEquals(DataState.STATE_EMPTY, live.value!!.dataState)
        version(200, """{"code":500,"message":"busy"}""")
        assertEquals(DataState.STATE_FAILED, live.value!!.dataState)
    }

    @Test
    fun aLostSignInOpensLogin() {
        // A stored token lets the test see the 401 clear it.
        SpUtils.put("KEY_TOKEN", "t1")
        version(401, """{"code":401,"message":"unauthorized"}""")
        assertEquals(DataState.STATE_ERROR, live.value!!.dataState)
        assertNull(SpUtils.getString("KEY_TOKEN"))
        // The condition is never true, so this always runs the full two seconds, letting the main
        // looper deliver the start of the login screen.
        Screens.waitFor(2000) { false }
        assertEquals(LoginActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)

        // A 10001 code in an otherwise successful answer also leads to login.
        version(200, """{"code":10001,"message":"please sign in"}""")
        Screens.waitFor(2000) { false }
        assertEquals(LoginActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }
}
