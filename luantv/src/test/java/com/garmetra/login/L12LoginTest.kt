/*
 * Drives the login flow through the UI with the AccountRun rule. The mine tab (index 4) opens
 * LoginActivity, and each step is checked by the toast shown, the requests the server received and
 * what SpUtils holds under KEY_TOKEN. The first test runs captcha, agreement, SMS code, login and
 * logout in that order, since the agreement box and a valid phone both gate the SMS request. The
 * second shows that a rejected captcha loads a new one, and that a token the server refuses clears
 * the stored token and starts login again.
 */
package com.garmetra.login

import com.fenrotra.login.R
import com.garmetra.common.utils.AccountHelperUtils
import com.garmetra.common.utils.SpUtils
import com.garmetra.home.fm.mcn.MyFollowActivity
import com.garmetra.luantv.AccountRun
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** L12: the mine tab and the login screen (captcha, SMS code, agreement, token), logout, and the route to login. */
@RunWith(RobolectricTestRunner::class)
class L12LoginTest {
    @get:Rule
    val run = AccountRun()

    @Test
    fun theMineTabSignsInWithTheCaptchaAndTheSmsCodeThenSignsOut() {
        val main = run.main()
        run.tab(main, 4)
        run.tap(main, "登录/注册")
        val login = run.next(LoginActivity::class.java)
        // Opening the login screen loads exactly one captcha, the baseline for the count of 2 in
        // the second test.
        assertEquals(1, run.requests("auth/captcha").size)

        run.type(login, R.id.ed_phone_number, "13800001234")
        run.type(login, R.id.ed_ver_img, "7364")
        run.tap(login, "获取验证码")
        // The agreement is checked before the phone: with a phone typed but ck_notice unticked,
        // the agreement toast wins.
        assertEquals("请先同意用户协议与隐私政策", run.toast())
        run.tap(login, "ck_notice")
        run.type(login, R.id.ed_phone_number, "")
        run.tap(login, "获取验证码")
        // With the box ticked and the phone emptied, the phone/code toast shows, and neither
        // refusal has sent auth/message.
        assertEquals("请填写正确的手机号码或验证码", run.toast())
        assertTrue(run.requests("auth/message").isEmpty())

        run.type(login, R.id.ed_phone_number, "13800001234")
        run.tap(login, "获取验证码")
        assertEquals("验证码已发送", run.toast())
        // Once a code is sent, the button's label switches to a countdown.
        assertTrue(login.findViewById<android.widget.TextView>(R.id.tv_get_code_number).text.startsWith("重新获取("))

        run.type(login, R.id.ed_code_number, "111111")
        run.tap(login, "登录")
        // A wrong code (111111) leaves no token; only 246810 signs this phone in.
        assertNull(SpUtils.getString("KEY_TOKEN"))
        run.type(login, R.id.ed_code_number, "246810")
        run.tap(login, "登录")
        assertNotNull(SpUtils.getString("KEY_TOKEN"))
        assertEquals("13800001234", AccountHelperUtils.getMemberEntity()!!.mobile)
        assertTrue(login.isFinishing)
        assertTrue(run.texts(main).contains("13800001234"))

        run.tap(main, "退出登录")
        assertNull(SpUtils.getString("KEY_TOKEN"))
        assertTrue(run.texts(main).contains("登录/注册"))
    }

    @Test
    fun aWrongCaptchaLoadsANewOneAndAGatedRowOrALostTokenLeadsToLogin() {
        val main = run.main()
        run.tab(main, 4)
        run.tap(main, "我的关注")
        val login = run.next(LoginActivity::class.java)
        run.tap(login, "ck_notice")
        run.type(login, R.id.ed_phone_number, "13800001234")
        run.type(login, R.id.ed_ver_img, "0000")
        run.tap(login, "获取验证码")
        assertEquals("图形验证码错误", run.toast())
        assertEquals(2, run.requests("auth/captcha").size) // code 100 loads a new captcha
        assertNull(SpUtils.getString("KEY_TOKEN"))

        run.signIn()
        // Overwriting the stored token makes the next gated request answer 401.
        SpUtils.put("KEY_TOKEN", "a-token-the-server-never-issued")
        run.tap(main, "我的关注")
        run.next(MyFollowActivity::class.java)
        assertNull(SpUtils.getString("KEY_TOKEN")) // 401: signed out
        // next() already consumed the MyFollowActivity start, so the following start must be the
        // login screen.
        assertEquals(LoginActivity::class.java.name, shadowOf(run.app).nextStartedActivity.component?.className)
    }
}
