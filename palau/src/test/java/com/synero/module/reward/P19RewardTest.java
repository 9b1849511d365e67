package com.synero.module.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.synero.module.framework.PalauServer;
import com.synero.module.framework.dispatcher.Dispatcher;
import com.synero.module.framework.utils.UserUtils;
import com.synero.module.pay.views.PayActivity;
import com.synero.module.personal.activity.LoginActivity;
import com.synero.module.reward.util.RewardUtil;
import com.synero.module.reward.widget.RewardPopWindow;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import stub.server.PalauShared;

/** The tip pop-up (P19): the community's native://reward shows the gifts, and a tip, being money, goes on to the cashier. */
@RunWith(RobolectricTestRunner.class)
public class P19RewardTest {

    /** Signs in with the stand-in's seeded account on the app's login screen. */
    public static void signIn() {
        PalauServer.connectWifi();
        Dispatcher.dispatch("native://login/?act=index", RuntimeEnvironment.getApplication());
        // The looper is drained first, so the login screen's start is recorded before the next
        // started intent is taken.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(com.synero.module.personal.R.id.login_username)).setText("13800138000");
        ((EditText) login.findViewById(com.synero.module.personal.R.id.login_password)).setText("abc12345");
        login.findViewById(com.synero.module.personal.R.id.login_login).performClick();
        // The wait needs both conditions: the login screen finishing and UserUtils reporting a
        // signed-in user.
        PalauServer.await(() -> login.isFinishing() && UserUtils.INSTANCE.isLogin());
    }

    @Test
    public void aTipGoesOnToTheCashierWithItsUnpaidOrder() {
        signIn();
        Activity post = Robolectric.buildActivity(Activity.class).setup().get();
        // The title value is percent-encoded in the query; the last check below requires it to
        // arrive decoded, as obj_title.
        Dispatcher.dispatch("native://reward/?act=index&appId=41300&user=小王&id=5001&title=%E6%BB%A8%E6%B1%9F%E6%AD%A5%E9%81%93", post);
        shadowOf(Looper.getMainLooper()).idle();
        RewardPopWindow pop = ReflectionHelpers.getField(RewardUtil.getInstance(), "popWindow");
        assertTrue(pop.isShowing());
        RecyclerView gifts = pop.getContentView().findViewById(com.synero.module.framework.R.id.giftRecyclerView);
        // Three gifts and a filled tvIntegral mean the list and the balance have loaded before
        // anything is picked.
        PalauServer.await(() -> gifts.getAdapter().getItemCount() == 3);
        TextView credits = pop.getContentView().findViewById(com.synero.module.framework.R.id.tvIntegral);
        PalauServer.await(() -> credits.getText().length() > 0);

        // The second gift is picked and its count raised once with ivAdd; the recorded tip must
        // carry prize_id 802 and amount 10.00.
        gifts.getChildAt(1).performClick();
        pop.getContentView().findViewById(com.synero.module.framework.R.id.ivAdd).performClick();
        pop.getContentView().findViewById(com.synero.module.framework.R.id.tvSendGift).performClick();
        // Sending starts the cashier from the host activity, not from the pop-up; the wait ends
        // once that start is queued.
        PalauServer.await(() -> shadowOf(post).peekNextStartedActivity() != null);

        Intent cashier = shadowOf(post).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), cashier.getComponent().getClassName());
        // The last recorded tip is the one just sent; its pay_sn must equal the one handed to
        // PayActivity, so the cashier pays that unpaid order.
        Map<String, String> tip = PalauShared.tips.get(PalauShared.tips.size() - 1);
        assertEquals(tip.get("pay_sn"), cashier.getStringExtra("pay_sn"));
        assertEquals("802", tip.get("prize_id"));
        assertEquals("10.00", tip.get("amount"));
        assertEquals("滨江步道", tip.get("obj_title"));
    }

    @Test
    public void anEmptiedCountGoesBackToOneOnAdd() {
        PalauServer.connectWifi();
        Activity post = Robolectric.buildActivity(Activity.class).setup().get();
        Dispatcher.dispatch("native://reward/?act=index&appId=41300&user=小王&id=5001&title=%E6%BB%A8%E6%B1%9F%E6%AD%A5%E9%81%93", post);
        shadowOf(Looper.getMainLooper()).idle();
        RewardPopWindow pop = ReflectionHelpers.getField(RewardUtil.getInstance(), "popWindow");
        EditText count = pop.getContentView().findViewById(com.synero.module.framework.R.id.edNum);
        // With the count field emptied, one tap on ivAdd must leave exactly 1.
        count.setText("");
        pop.getContentView().findViewById(com.synero.module.framework.R.id.ivAdd).performClick();
        assertEquals("1", count.getText().toString());
    }
}
