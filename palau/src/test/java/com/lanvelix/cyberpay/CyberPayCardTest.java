/*
 * Drives the card screen that follows the order screen, reusing CyberPayOrderTest's orderScreen
 * and card helpers and PayUser's cashier, dialog, keys and tap. cardScreen types the card and
 * phone and asks for an SMS code. Each test then fills the fields that card type shows (a password
 * for the debit card, CVN and expiry for the credit card) and submits. The static
 * CyberPayBank.paid flag picks the bank's answer: false gives an unpaid dialog that cancels back
 * to the cashier, true reaches the result screen and marks the order paid.
 */
package com.lanvelix.cyberpay;

import static com.lanvelix.cyberpay.CyberPayOrderTest.card;
import static com.lanvelix.cyberpay.CyberPayOrderTest.orderScreen;
import static com.synero.module.pay.PayUser.answer;
import static com.synero.module.pay.PayUser.cashier;
import static com.synero.module.pay.PayUser.dialog;
import static com.synero.module.pay.PayUser.keys;
import static com.synero.module.pay.PayUser.opened;
import static com.synero.module.pay.PayUser.page;
import static com.synero.module.pay.PayUser.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvelix.cbframework.R;
import com.lanvelix.cbframework.security.CBSessionManager;
import com.lanvelix.cyberpay.assist.ui.CyberPayCardActivity;
import com.lanvelix.cyberpay.assist.ui.CyberPayMainActivity;
import com.lanvelix.cyberpay.assist.ui.CyberPayResultActivity;
import com.synero.module.framework.PalauServer;
import com.synero.module.framework.web.PalauWebView;
import com.synero.module.pay.views.PayActivity;

import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.CyberPayBank;
import stub.server.PalauPay;
import stub.server.StubServer;

/** C3: the SDK's card screen: phone, SMS code, the security keyboard's fields, submit, the result back to the cashier. */
@RunWith(RobolectricTestRunner.class)
public class CyberPayCardTest {

    @Before
    public void onWifi() {
        PalauServer.connectWifi();
    }

    @After
    public void unpaid() {
        // paid is static and shared across tests, so it is reset after each one; otherwise a paid
        // run would carry into the next test.
        CyberPayBank.paid = false;
    }

    /** The card screen for the card; phone typed and an SMS code asked for (the bank sends one a minute to a phone). */
    private static CyberPayCardActivity cardScreen(CyberPayMainActivity order, String number, String mobile) {
        card(order, number, R.id.id_btn_footer_green);
        CyberPayCardActivity screen = opened(CyberPayCardActivity.class).get();
        EditText phone = screen.findViewById(R.id.id_edt_card_phone);
        // The phone field is disabled for a card already kept with its phone (see the second
        // test's last screen), so typing is skipped then.
        if (phone.isEnabled()) {
            phone.setText(mobile);
            // The typed phone is shown grouped 3-4-rest, e.g. 13800001234 becomes "138 0001 234".
            assertEquals(mobile.substring(0, 3) + " " + mobile.substring(3, 7) + " " + mobile.substring(7), phone.getText().toString());
        }
        TextView getCode = screen.findViewById(R.id.id_common_check_vercode_btn_get_code);
        getCode.performClick();
        // The button disables at once; the wait then confirms a countdown label in the fifties, 50
        // to 59 seconds.
        assertFalse(getCode.isEnabled());
        PalauServer.await(() -> getCode.getText().toString().matches("5[0-9]秒后重新获取"));
        return screen;
    }

    private static String text(CyberPayCardActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void aDebitCardsPasswordOnTheKeyboardIsSubmittedAndTheUnpaidAnswerLeadsBackToTheCashier() throws Exception {
        PalauWebView page = page();
        PayActivity cashier = cashier(page, "P100");
        CyberPayMainActivity order = orderScreen(cashier);
        CyberPayCardActivity screen = cardScreen(order, "6222021234567890", "13800001234");
        assertEquals("示例工商银行借记卡", text(screen, R.id.txt_bankname));
        assertEquals("6222 0212 3456 7890", text(screen, R.id.id_txt_card_no));
        // A debit card shows no CVN field.
        assertFalse(screen.findViewById(R.id.id_edt_card_cvn).isShown());

        EditText code = screen.findViewById(R.id.id_edt_card_validno);
        // A five-digit code is refused with a dialog before the six-digit one is typed.
        code.setText("24681");
        screen.findViewById(R.id.id_btn_footer_green).performClick();
        tap(dialog("您输入的验证码有误，请重新输入。"), "确定");
        code.setText("246810");
        View password = screen.findViewById(R.id.id_edt_card_password);
        keys(password, "135790");
        // The field shows one asterisk per key while the tag holds the hex cipher text.
        assertEquals("******", ((TextView) password).getText().toString());
        // each key is one 3DES block under the session's key (the bank's randoms and session id with the app's)
        String typed = (String) password.getTag();
        // Six keys, each one 8-byte block written as 16 hex characters, give 96.
        assertEquals(6 * 16, typed.length());
        Cipher des = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        des.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(
                (CBSessionManager.getDESRKey() + CBSessionManager.getCRKey() + CBSessionManager.getSessionkey()).getBytes(StandardCharsets.US_ASCII))));
        StringBuilder keys = new StringBuilder();
        // Each 16-character slice is parsed two hex digits per byte into 8 bytes and decrypted on
        // its own. PKCS5 padding leaves one ASCII character per block, so i = 16 yields the second
        // key.
        for (int i = 0; i < typed.length(); i += 16) {
            byte[] block = new byte[8];
            for (int j = 0; j < 8; j++) {
                block[j] = (byte) Integer.parseInt(typed.substring(i + 2 * j, i + 2 * j + 2), 16);
            }
            keys.append(new String(des.doFinal(block), StandardCharsets.US_ASCII));
        }
        assertEquals("135790", keys.toString());

        screen.findViewById(R.id.id_btn_footer_green).performClick();
        // Cancelling the unpaid dialog finishes both SDK screens but keeps the cashier open, and
        // the page receives no answer.
        tap(dialog("支付未完成，发卡行未扣款(CPAY200)"), "取消");
        assertTrue(screen.isFinishing() && order.isFinishing());
        assertFalse(cashier.isFinishing());
        assertNull(answer(page));
        List<StubServer.Request> business = PalauServer.get().requests("/bank/commBfLgRequest.do");
        // The last business request tells which service the submit used.
        assertEquals("PECPCPAY", business.get(business.size() - 1).param("serviceId"));
    }

    @Test
    public void aPaidCreditCardShowsTheResultReachesThePageAndIsOfferedNextTimeWithItsPhoneMasked() {
        // Set before the order is made so the bank answers paid.
        CyberPayBank.paid = true;
        PalauWebView page = page();
        // 500 is shown as 5.00 yuan on the result, so the order amount is in hundredths.
        String paySn = PalauPay.order("打赏", 500);
        PayActivity cashier = cashier(page, paySn);
        CyberPayCardActivity screen = cardScreen(orderScreen(cashier), "6258020000000012", "13900005678");
        assertEquals("示例招商银行信用卡", text(screen, R.id.txt_bankname));
        // A credit card shows no password field; CVN and expiry are typed instead.
        assertFalse(screen.findViewById(R.id.id_edt_card_password).isShown());
        ((EditText) screen.findViewById(R.id.id_edt_card_validno)).setText("246810");
        keys(screen.findViewById(R.id.id_edt_card_cvn), "123");
        keys(screen.findViewById(R.id.id_edt_card_validdate), "1228");
        screen.findViewById(R.id.id_btn_footer_green).performClick();

        CyberPayResultActivity result = opened(CyberPayResultActivity.class).get();
        assertEquals("支付金额：5.00元", ((TextView) result.findViewById(R.id.id_txt_ru_order_paymoney)).getText().toString());
        result.findViewById(R.id.bu_payback).performClick();
        // Tapping back finishes the cashier, after which the page holds the answer "1" and the
        // order is paid.
        PalauServer.await(cashier::isFinishing);
        assertEquals("1", answer(page));
        assertTrue(PalauPay.orders.get(paySn).paid);

        // the card was added as common card: the next payment offers it, its phone masked
        CyberPayMainActivity next = orderScreen(cashier(page, PalauPay.order("打赏", 300)));
        // The offered card is shown as the bank's name followed by the number's last four digits,
        // 0012.
        assertEquals("示例招商银行信用卡0012", ((TextView) next.findViewById(R.id.id_edt_bankcard_no)).getText().toString());
        next.findViewById(R.id.id_btn_footer_green).performClick();
        CyberPayCardActivity again = opened(CyberPayCardActivity.class).get();
        // The kept phone shows its middle four digits masked, and the field is disabled, so
        // cardScreen skips typing.
        assertEquals("139****5678", text(again, R.id.id_edt_card_phone));
        assertFalse(again.findViewById(R.id.id_edt_card_phone).isEnabled());
    }
}
