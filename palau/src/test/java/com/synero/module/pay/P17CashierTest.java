/*
 * Drives the cashier end to end under Robolectric. A browser page's JS-bridge pay call opens
 * PayActivity, and the PayUser helpers choose a method and answer the dialog or screen that
 * follows. The test then reads what reached the page's "cb1" callback, "1" for paid and "0" for
 * failed. Each test starts on wifi against the StubServer from PalauServer.get(), whose recorded
 * requests and order table are checked after paying. The WeChat dispatch's paid flag is a shared
 * singleton, so it is reset after every test.
 */
package com.synero.module.pay;

import static com.synero.module.pay.PayUser.answer;
import static com.synero.module.pay.PayUser.cashier;
import static com.synero.module.pay.PayUser.dialog;
import static com.synero.module.pay.PayUser.opened;
import static com.synero.module.pay.PayUser.page;
import static com.synero.module.pay.PayUser.pay;
import static com.synero.module.pay.PayUser.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.synero.module.framework.PalauServer;
import com.synero.module.framework.dispatcher.Dispatcher;
import com.synero.module.framework.web.PalauWebView;
import com.synero.module.pay.views.PayActivity;
import com.synero.module.pay.views.PayWebViewActivity;
import com.synero.module.payweixin.PayWeiXinDispatch;
import com.synero.module.personal.activity.LoginActivity;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stub.server.PalauPay;
import stub.server.StubServer;

/** P17: the cashier, opened by a page's pay call; each method answers as the code shows it, back to the page. */
@RunWith(RobolectricTestRunner.class)
public class P17CashierTest {
    private Application app;
    private StubServer server;

    @Before
    public void onWifi() {
        app = RuntimeEnvironment.getApplication();
        // Used both to build expected URLs and to read back the requests the cashier sent.
        server = PalauServer.get();
        // Runs before each test, so every page and cashier below is opened with wifi connected.
        PalauServer.connectWifi();
    }

    @After
    public void unpaid() {
        // INSTANCE outlives a single test, so a true set in aPaidAnswerReachesThePageAsSuccess
        // would otherwise carry into the tests run after it.
        PayWeiXinDispatch.INSTANCE.setPaid(false);
    }

    @Test
    public void aPagesPaymentShowsTheOrderAndAlipaysUnpaidAnswerGoesBackToThePage() {
        PalauWebView page = page();
        PayActivity cashier = cashier(page, "P100");
        // Order P100 is shown as "8.00". Before any row is tapped, the title already follows the
        // 使用…支付 pattern that pay() checks, naming the balance method.
        assertEquals("8.00", ((TextView) cashier.findViewById(R.id.text_money_sum)).getText().toString());
        assertEquals("使用余额支付", ((TextView) cashier.findViewById(R.id.text_order_title)).getText().toString());

        pay(cashier, "支付宝");
        // Alipay comes back unfinished; confirming that dialog is what closes the cashier.
        tap(dialog("支付未完成"), "确定");
        // The cashier finishes after the tap's work runs, so the test polls rather than asserting
        // at once.
        PalauServer.await(cashier::isFinishing);
        assertEquals("0", answer(page));
        // Takes the last purchase request, the one this payment sent; its pay_source is "2" for
        // 支付宝.
        List<StubServer.Request> purchases = server.requests("/pay/v4/pay/order/purchase");
        assertEquals("2", purchases.get(purchases.size() - 1).param("pay_source"));
    }

    @Test
    public void webPayShowsThePayPageThenAsksHowItWent() {
        PalauWebView page = page();
        PayActivity cashier = cashier(page, "P101");
        pay(cashier, "银联在线支付");
        // The web method starts PayWebViewActivity instead of answering inline.
        ActivityController<PayWebViewActivity> web = opened(PayWebViewActivity.class);
        WebView payPage = web.get().findViewById(R.id.pay_webview);
        // The pay page URL is the server base plus "pay/web/" and the order's pay sn, here P101.
        assertEquals(server.url() + "pay/web/P101", shadowOf(payPage).getLastLoadedUrl());
        // Leaving the pay page and running its lifecycle down by hand is what brings up the
        // cashier's "did you pay" question.
        web.get().onBackPressed();
        web.pause().stop().destroy();
        // Choosing 支付失败 there gives the page the same "0" as an unfinished payment.
        tap(dialog("您是否已支付成功？"), "支付失败");
        PalauServer.await(cashier::isFinishing);
        assertEquals("0", answer(page));
    }

    @Test
    public void balanceRefusesAWrongPayPasswordThenStaysUnpaid() {
        // Signs in through the login screen first, so the balance payment below runs for a
        // logged-in account; the await waits for the login screen to close.
        Dispatcher.dispatch("native://login/?act=index", app);
        LoginActivity login = opened(LoginActivity.class).get();
        ((EditText) login.findViewById(R.id.login_username)).setText("13800138000");
        ((EditText) login.findViewById(R.id.login_password)).setText("abc12345");
        login.findViewById(R.id.login_login).performClick();
        PalauServer.await(login::isFinishing);

        PalauWebView page = page();
        PayActivity cashier = cashier(page, "P101");
        // Each pair is a typed pay password and the toast expected for it. The first is refused as
        // a wrong password; the second still ends with the order unpaid and the balance not
        // charged.
        for (String[] attempt : new String[][] {{"123456", "支付密码错误，请重新输入"}, {"13579024", "支付未完成，余额未扣款"}}) {
            cashier.findViewById(R.id.btn_pay).performClick();
            // The pay button opens the password entry as a popup window, found as the
            // application's latest one.
            PopupWindow password = shadowOf(app).getLatestPopupWindow();
            ((EditText) password.getContentView().findViewById(R.id.paypwd_edt)).setText(attempt[0]);
            password.getContentView().findViewById(R.id.pay_btn).performClick();
            PalauServer.await(() -> attempt[1].equals(ShadowToast.getTextOfLatestToast()));
        }
        // Neither attempt pays, and the page's callback gets "0".
        assertEquals("0", answer(page));
        // The cashier stays open after a failed balance attempt.
        assertFalse(cashier.isFinishing());
        List<StubServer.Request> consumed = server.requests("/pay/v4/balance/consume");
        // The last consume request carried amount "600" for order P101.
        assertEquals("600", consumed.get(consumed.size() - 1).param("amount"));
        // The stub server's order record for P101 stays unpaid.
        assertFalse(PalauPay.orders.get("P101").paid);
    }

    @Test
    public void aPaidAnswerReachesThePageAsSuccess() {
        // Makes the WeChat dispatch report a completed payment; unpaid() clears it again.
        PayWeiXinDispatch.INSTANCE.setPaid(true);
        PalauWebView page = page();
        // PalauPay.order creates a fresh order and returns the pay sn that cashier() passes to the
        // page's pay call.
        PayActivity cashier = cashier(page, PalauPay.order("打赏", 200));
        // Nothing has been sent to "cb1" yet, so answer() finds no matching javascript URL.
        assertNull(answer(page));
        pay(cashier, "微信支付");
        PalauServer.await(cashier::isFinishing);
        assertEquals("1", answer(page));
    }
}
