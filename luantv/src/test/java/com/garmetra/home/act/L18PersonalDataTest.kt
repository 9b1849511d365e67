/*
 * Taps the personal-data row on the mine tab twice. Signed out, the tap must start LoginActivity.
 * Signed in, it must open UserCollectActivity listing the member's nickname and mobile. Each of
 * the three policy rows must then start WebCustomActivity with exactly its address in the web_path
 * extra.
 */
package com.garmetra.home.act

import com.garmetra.home.webview.WebCustomActivity
import com.garmetra.login.LoginActivity
import com.garmetra.luantv.AccountRun
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** L18: the personal-data list (signed in only) and the privacy, agreement and SDK pages. */
@RunWith(RobolectricTestRunner::class)
class L18PersonalDataTest {
    @get:Rule
    val run = AccountRun()

    @Test
    fun thePersonalDataListShowsTheMemberAndThePagesOpenTheirAddresses() {
        val main = run.main()
        run.tab(main, 4)
        run.tap(main, "个人信息收集清单")
        // nextStartedActivity takes the intent off Robolectric's queue, so the later next call
        // only sees what the signed-in tap starts.
        assertEquals(LoginActivity::class.java.name, shadowOf(run.app).nextStartedActivity.component?.className)

        run.signIn("13900000009")
        run.tap(main, "个人信息收集清单")
        val list = run.next(UserCollectActivity::class.java)
        assertTrue(run.texts(list).containsAll(listOf("市民0009", "13900000009")))

        mapOf("隐私政策" to "http://apps.newsportal.example/private-policy.html",
            "用户协议" to "http://apps.newsportal.example//user-agreement.html",
            "第三方信息收集清单" to "https://apps.newsportal.example/share-sdk.html").forEach { (row, url) ->
            run.tap(main, row)
            val page = shadowOf(run.app).nextStartedActivity
            assertEquals(WebCustomActivity::class.java.name, page.component?.className)
            assertEquals(url, page.getStringExtra("web_path"))
        }
    }
}
