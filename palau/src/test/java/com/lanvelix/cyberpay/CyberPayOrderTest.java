/*
 * Drives the order screen opened by the cashier's card method. orderScreen picks the method and
 * waits for the amount to appear. card types a number and taps a given button; CyberPayCardTest
 * uses both helpers as well. The first test checks the order's amount and merchant, then a card
 * number's length check, grouping and limits, the supported-bank list, and the lookup that opens
 * the card screen with a CardInfo extra. The second feeds numbers that each end in a dialog.
 */
package com.lanvelix.cyberpay;

import static com.synero.module.pay.PayUser.cashier;
import static com.synero.module.pay.PayUser.dialog;
import static com.synero.module.pay.PayUser.opened;
import static com.synero.module.pay.PayUser.page;
import static com.synero.module.pay.PayUser.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvelix.cbframework.R;
import com.lanvelix.cyberpay.assist.model.CardInfo;
import com.lanvelix.cyberpay.assist.ui.CyberPayCardActivity;
import com.lanvelix.cyberpay.assist.ui.CyberPayMainActivity;
import com.lanvelix.cyberpay.assist.ui.SupportBankListActivity;
import com.synero.module.framework.PalauServer;
import com.synero.module.pay.PayUser;
import com.synero.module.pay.views.PayActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stub.server.StubServer;

/** C2: the SDK's order screen, opened by the cashier's CyberPay method: the order, the card number, its checks. */
@RunWith(RobolectricTestRunner.class)
public class CyberPayOrderTest {

    @Before
    public void onWifi() {
        PalauServer.connectWifi();
    }

    /** The cashier's CyberPay method: the SDK's order screen, once the order is in. */
    static CyberPayMainActivity orderScreen(PayActivity cashier) {
        PayUser.pay(cashier, "赛博银行卡支付");
        CyberPayMainActivity order = opened(CyberPayMainActivity.class).get();
        // The amount is filled in only after the order arrives; its text becoming non-empty is the
        // signal that the screen is ready.
        PalauServer.await(() -> ((TextView) order.findViewById(R.id.id_txt_order_paymoney)).length() > 0);
        return order;
    }

    /** Types the card number and taps 下一步 (or the limit link). */
    static void card(CyberPayMainActivity order, String number, int button) {
        ((EditText) order.findViewById(R.id.id_edt_bankcard_no)).setText(number);
        order.findViewById(button).performClick();
    }

    @Test
    public void theOrderThenACardNumberCheckedGroupedAndLookedUp() {
        CyberPayMainActivity order = orderScreen(cashier(page(), "P100"));
        assertEquals("支付金额：8.00元", ((TextView) order.findViewById(R.id.id_txt_order_paymoney)).getText().toString());
        assertEquals("城市马拉松报名费", ((TextView) order.findViewById(R.id.id_txt_order_document)).getText().toString());
        // The order button expands the merchant row, which then shows the merchant's name.
        order.findViewById(R.id.id_img_order_button).performClick();
        assertTrue(order.findViewById(R.id.id_linear_order_mername).isShown());
        assertEquals("Palau城市服务", ((TextView) order.findViewById(R.id.id_txt_order_mername)).getText().toString());

        // Twelve digits is below the 13 to 19 the check allows.
        card(order, "622202123456", R.id.id_btn_footer_green);
        tap(dialog("银行卡号应为13至19位数字，请重新输入"), "确定");
        // The valid number is grouped in fours on the screen before the limit link opens its
        // dialog.
        card(order, "6222021234567890", R.id.txt_limitmoney);
        assertEquals("6222 0212 3456 7890", ((TextView) order.findViewById(R.id.id_edt_bankcard_no)).getText().toString());
        Dialog limits = dialog("借记卡 6222 0212 3456 7890");
        // The dialog's title pairs the card type with the grouped number; its body lists today's
        // total and the single and daily limits.
        assertEquals("今日已支付：0元\n单笔限额：3000.00元\n每日限额：10000.00元",
                ((TextView) limits.findViewById(R.id.txt_limit_cardmoney)).getText().toString());
        limits.findViewById(R.id.ok).performClick();

        order.findViewById(R.id.txt_supportbanklist).performClick();
        SupportBankListActivity more = opened(SupportBankListActivity.class).get();
        // The supported-bank list contains the credit card's bank but not that debit bank.
        assertNotNull(PayUser.find(more.getWindow().getDecorView(), "示例招商银行信用卡"));
        assertNull(PayUser.find(more.getWindow().getDecorView(), "示例农村信用社借记卡"));
        // The order screen still holds the number typed for the limit check, so 下一步 looks up that
        // card.
        order.findViewById(R.id.id_btn_footer_green).performClick();
        ActivityController<CyberPayCardActivity> cardScreen = opened(CyberPayCardActivity.class);
        // The card screen's intent carries a CardInfo under "card", with the bank name and the
        // number without spaces.
        CardInfo card = (CardInfo) cardScreen.getIntent().getSerializableExtra("card");
        assertEquals("示例工商银行", card.getBANKNAME());
        assertEquals("6222021234567890", card.getACCNO());
        List<StubServer.Request> business = PalauServer.get().requests("/bank/commBfLgRequest.do");
        // The lookup's service id is read from the last business request.
        assertEquals("PECPQRCI", business.get(business.size() - 1).param("serviceId"));
    }

    @Test
    public void cardsTheBankRefusesOrThatAreOverTheirLimitGoNoFurther() {
        CyberPayMainActivity order = orderScreen(cashier(page(), "P101"));
        // Each pair is a card number and the exact dialog text it must produce; the last one is
        // the card over its limit.
        String[][] cases = {
                {"0622021234567890", "银行卡号有误，请重新输入"},
                {"6200000000000000", "卡号有误或暂不支持此银行卡，请核对后重新输入(CPQR001)"},
                {"6217000000000012", "此银行卡需要开通银联无卡支付才能进行支付。请您去发卡行柜台或网银进行开通。"},
                {"9400010000000012", "暂不支持此银行卡。请换银行卡重试。"},
                {"6222020000000026", "此银行卡已被其他账号设置为常用银行卡，无法使用。请换银行卡重试。"},
                {"6222020000000018", "支付金额超出此卡的限额，请换用其他支持的银行卡支付。"}};
        for (String[] c : cases) {
            card(order, c[0], R.id.id_btn_footer_green);
            tap(dialog(c[1]), "确定");
        }
        // over the limit, 确定 shows the banks to use instead; no card went on to the card screen
        opened(SupportBankListActivity.class);
        // opened consumed the support-list start, so a null next start means none of the six cases
        // started any other screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
