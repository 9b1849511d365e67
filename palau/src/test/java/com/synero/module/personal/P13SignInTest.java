/*
 * Covers the login screen, opened through Dispatcher with a callback that records the "response"
 * value handed back to its caller. One test registers with an SMS code and an invite code. A wrong
 * code and mismatched passwords are each refused before registration goes through. It then logs
 * out and logs in again, first with a wrong password. The other test binds a WeChat sign-up to a
 * mobile number and later sets a password through the forgotten-password screens.
 */
package com.synero.module.personal;

import static com.synero.module.personal.Screens.next;
import static com.synero.module.personal.Screens.tap;
import static com.synero.module.personal.Screens.toast;
import static com.synero.module.personal.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.synero.module.framework.PalauServer;
import com.synero.module.framework.dispatcher.Dispatcher;
import com.synero.module.framework.utils.UserUtils;
import com.synero.module.personal.activity.LoginActivity;
import com.synero.module.personal.activity.PersonalMobileBundActivity;
import com.synero.module.personal.activity.PersonalPasswordReset;
import com.synero.module.personal.activity.PersonalPasswordResetNext;
import com.synero.module.personal.activity.RegisterActivity;
import com.synero.module.personal.activity.RegisterNextActivity;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.PalauPersonal;

/** Sign-in (P13): registration with the SMS and invite codes, password login, a WeChat sign-up, a forgotten password. */
@RunWith(RobolectricTestRunner.class)
public class P13SignInTest {
    /**
     * Holds the callback's "response": null until the login flow answers, "1" on success. It is
     * written by the dispatch callback and polled by the tests.
     */
    private final AtomicReference<Object> answer = new AtomicReference<>();

    private LoginActivity login() {
        PalauServer.connectWifi();
        // Cleared on every open, so an answer left from an earlier login cannot satisfy the checks
        // that follow.
        answer.set(null);
        Dispatcher.dispatch("native://login/?act=index", RuntimeEnvironment.getApplication(),
                (HashMap<String, Object> back, android.content.Context context) -> answer.set(back.get("response")));
        return next(LoginActivity.class);
    }

    @Test
    public void aNewUserRegistersWithTheSmsCodeThenLogsOutAndInAgain() {
        PalauPersonal.User inviter = PalauPersonal.byMobile(Screens.MOBILE);
        int inviterCredit = inviter.credit;
        LoginActivity login = login();
        tap(login, R.id.login_register);
        RegisterActivity register = next(RegisterActivity.class);
        type(register, R.id.et_mobile, "13900001301");
        // Requests the SMS code for the typed mobile. The code field is retyped below, first with
        // a wrong value and then with 246810.
        Screens.smsCode(register, R.id.btn_code, R.id.et_code);
        type(register, R.id.et_code, "111111");
        tap(register, R.id.btn_next);
        toast("验证码错误");
        type(register, R.id.et_code, "246810");
        // Uses the invite code of the account at Screens.MOBILE; that inviter's credit rises by 20
        // once registration completes.
        type(register, R.id.et_yaoqing, inviter.profile.get("invite_code").getAsString());
        tap(register, R.id.btn_next);
        RegisterNextActivity password = next(RegisterNextActivity.class);
        type(password, R.id.password, "abc12345");
        // The second password differs, so the register button only shows the mismatch toast.
        type(password, R.id.password2, "abc12399");
        tap(password, R.id.register_button);
        toast("两次输入的密码不一致，请重新输入");
        type(password, R.id.password2, "abc12345");
        tap(password, R.id.register_button);
        // The password screen finishes once registration succeeds, and the new account is then the
        // logged-in user.
        PalauServer.await(password::isFinishing);

        PalauPersonal.User user = PalauPersonal.byMobile("13900001301");
        assertEquals(user.uid, UserUtils.INSTANCE.getUid());
        assertEquals(inviterCredit + 20, inviter.credit);
        // each screen hands the registration back to the one that opened it, the login screen to its caller
        Intent result = shadowOf(password).getResultIntent();
        // Robolectric does not pass results between activities by itself. Each screen's result is
        // therefore handed by hand to the screen below it, and the login screen then answers its
        // caller with "1".
        shadowOf(register).receiveResult(new Intent(register, RegisterNextActivity.class), Activity.RESULT_OK, result);
        shadowOf(login).receiveResult(new Intent(login, RegisterActivity.class), shadowOf(register).getResultCode(),
                shadowOf(register).getResultIntent());
        assertEquals("1", answer.get());
        assertTrue(login.isFinishing());

        Dispatcher.dispatch("native://login/?act=logout", RuntimeEnvironment.getApplication());
        // Runs the work the logout posted, before the login state is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(UserUtils.INSTANCE.isLogin());

        login = login();
        type(login, R.id.login_username, "13900001301");
        type(login, R.id.login_password, "wrong123");
        tap(login, R.id.login_login);
        toast("账号或密码错误");
        // A refused login hands nothing back, so the answer stays null.
        assertNull(answer.get());
        type(login, R.id.login_password, "abc12345");
        tap(login, R.id.login_login);
        // A successful login answers asynchronously, so the test polls for the "1".
        PalauServer.await(() -> "1".equals(answer.get()));
        assertEquals(user.uid, UserUtils.INSTANCE.getUid());
    }

    @Test
    public void aWeChatAccountSignsUpWithAMobileAndAForgottenPasswordIsReset() {
        LoginActivity login = login();
        // The WeChat button leads straight to binding a mobile number.
        tap(login, R.id.login_weixin);
        PersonalMobileBundActivity bind = next(PersonalMobileBundActivity.class);
        type(bind, R.id.person_phonenumber, "13900001302");
        Screens.smsCode(bind, R.id.person_get_code_button, R.id.bind_checkcode);
        tap(bind, R.id.personal_bind);
        PalauServer.await(UserUtils.INSTANCE::isLogin);
        PalauPersonal.User user = PalauPersonal.byMobile("13900001302");
        // The new account's passports map holds the WeChat openid under key "6".
        assertEquals("weixin-openid-0001", user.passports.get("6"));
        assertEquals(user.uid, UserUtils.INSTANCE.getUid());

        // the WeChat account has no password of its own: one is set through the SMS code
        UserUtils.INSTANCE.clearInfo();
        login = login();
        tap(login, R.id.personal_login_forget);
        PersonalPasswordReset reset = next(PersonalPasswordReset.class);
        type(reset, R.id.recover_phonenum, "13900001302");
        Screens.smsCode(reset, R.id.recover_code_button, R.id.recover_vercode);
        tap(reset, R.id.recover_password_change_button);
        PersonalPasswordResetNext next = next(PersonalPasswordResetNext.class);
        // Types and submits the new password on the reset screen.
        Screens.newPassword(next, "abc55555");
        toast("密码重置成功");
        // The reset password now signs in to the same account.
        Screens.signIn("13900001302", "abc55555");
        assertEquals(user.uid, UserUtils.INSTANCE.getUid());
    }
}
