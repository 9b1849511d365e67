/*
 * Signs a new account up with the user service, signs in, and opens the main tabs on the mine tab.
 * It then checks what that tab shows: the nick name, the invite code and the credit. The daily
 * login pays out exactly once, with its "+5" pop-up, even though two screens send it. Finally, the
 * tag dialog leads to area selection and a row opens the security screen.
 */
package com.synero.module.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.synero.module.framework.PalauServer;
import com.synero.module.mainapp.mainPage.MainTabActivity;
import com.synero.module.personal.activity.PersonalSecurityActivity;
import com.synero.module.personal.activity.PersonalSelectAreaActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.PalauPersonal;

/** The mine tab (P12): the user service's profile and counters, the daily sign-in, the group dialog, a row. */
@RunWith(RobolectricTestRunner.class)
public class P12MineTabTest {

    @Test
    public void theMineTabShowsTheUserCountsTheDailySignInOnceAndOpensItsRows() {
        PalauPersonal.User user = PalauPersonal.account("13900001201", Screens.PASSWORD);
        Screens.signIn("13900001201", Screens.PASSWORD);
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // Drops the activities started while the main screen was set up, so Screens.next only sees
        // screens opened by the taps below.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        main.findViewById(com.synero.module.mainapp.R.id.rbtn_5).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        TextView nick = main.findViewById(com.synero.module.personpage.R.id.tv_nick_name);
        PalauServer.await(() -> "用户1201".equals(nick.getText().toString()));
        assertEquals(user.profile.get("invite_code").getAsString(),
                ((TextView) main.findViewById(com.synero.module.personpage.R.id.tv_invitation_code)).getText().toString());
        // The credit may be read before or after the daily login is counted, so both 100 and 105
        // are accepted.
        assertTrue(((TextView) main.findViewById(com.synero.module.personpage.R.id.tv_credit)).getText().toString().matches("10[05] 金币"));
        // the main tabs and the mine tab both send the daily login: it counts once, with its pop-up
        PalauServer.await(() -> Screens.popup() != null);
        PopupWindow pop = Screens.popup();
        assertEquals("+5", ((TextView) pop.getContentView().findViewById(com.synero.module.framework.R.id.credit_change)).getText().toString());
        int daily = 0;
        for (JsonObject line : user.creditLog) {
            daily += "每日登录".equals(line.get("event_note").getAsString()) ? 1 : 0;
        }
        assertEquals(1, daily);
        // A new account's 100 credits plus one daily login of 5 gives 105; a second count would
        // give 110.
        assertEquals(105, user.credit);

        Screens.alert("请选择您想要关注的标签").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        PersonalSelectAreaActivity area = Screens.next(PersonalSelectAreaActivity.class);
        // The area screen is told it was opened from "MainActivity".
        assertEquals("MainActivity", area.getIntent().getStringExtra("from"));

        // This row opens the security screen.
        main.findViewById(com.synero.module.personpage.R.id.ll_home_zhaq).performClick();
        Screens.next(PersonalSecurityActivity.class);
    }
}
