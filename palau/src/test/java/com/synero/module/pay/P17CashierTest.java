package com.synero.module.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.synero.module.framework.PalauServer;
import com.synero.module.framework.dispatcher.Dispatcher;
import com.synero.module.framework.web.PalauWebView;
import com.synero.module.framework.web.WebBridge;
import com.synero.module.pay.views.PayActivity;
import com.synero.module.pay.views.PayWebViewActivity;
import com.synero.module.payali.PayAliDispatch;
import com.synero.module.web.activity.PalauWebActivity;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stub.server.StubServer;

/** P17: the cashier, opened by a page's pay call; each method answers as the code shows it. */
@RunWith(RobolectricTestRunner.class)
public class P17CashierTest {
    private Application app;
    private StubServer server;

    @Before
    public void onWifi() {
        app = RuntimeEnvironment.getApplication();
        server = PalauServer.get();
        PalauServer.connectWifi();
    }

    @After
    public void unpaid() {
        PayAliDispatch.INSTANCE.setPaid(false);
    }

    /** The screen the program started last, created and shown. */
    private <T extends Activity> ActivityController<T> opened(Class<T> type) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup();
    }

    /** A page's pay call (its JS bridge), then the cashier with the stand-in's order. */
    private PayActivity cashierFromAPage(String paySn, PalauWebView[] page) {
        Dispatcher.dispatch("native://web/?act=palau&url=" + server.url() + "app/pages/event.html", app);
        PalauWebActivity web = opened(PalauWebActivity.class).get();
        page[0] = (PalauWebView) web.findViewById(R.id.webview);
        ((WebBridge) shadowOf(page[0]).getJavascriptInterface(PalauWebView.JS_BRIDGE_NAME)).pay(paySn, "cb1");
        PayActivity cashier = opened(PayActivity.class).get();
        ListView methods = cashier.findViewById(R.id.listview);
        PalauServer.await(() -> methods.getAdapter().getCount() == 5);
        return cashier;
    }

    private static void choose(PayActivity cashier, String method) {
        ListView methods = cashier.findViewById(R.id.listview);
        for (int i = 0; i < methods.getAdapter().getCount(); i++) {
            View row = methods.getAdapter().getView(i, null, methods);
            if (((TextView) row.findViewById(R.id.text_title)).getText().toString().equals(method)) {
                row.performClick();
            }
        }
        assertEquals("使用" + method + (method.contains("支付") ? "" : "支付"),
                ((TextView) cashier.findViewById(R.id.text_order_title)).getText().toString());
        cashier.findViewById(R.id.btn_pay).performClick();
    }

    @Test
    public void aPagesPaymentShowsTheOrderAndAlipaysUnpaidAnswerGoesBackToThePage() {
        PalauWebView[] page = new PalauWebView[1];
        PayActivity cashier = cashierFromAPage("P100", page);
        assertEquals("8.00", ((TextView) cashier.findViewById(R.id.text_money_sum)).getText().toString());
        assertEquals("使用余额支付", ((TextView) cashier.findViewById(R.id.text_order_title)).getText().toString());

        choose(cashier, "支付宝");
        PalauServer.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog answer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("支付未完成", ((TextView) answer.findViewById(android.R.id.message)).getText().toString());
        answer.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        PalauServer.await(cashier::isFinishing);
        assertEquals("javascript:PalauAPI._handleMessageFromObjC('cb1','0')", shadowOf(page[0]).getLastLoadedUrl());
        List<StubServer.Request> purchases = server.requests("/pay/v4/pay/order/purchase");
        assertEquals("2", purchases.get(purchases.size() - 1).param("pay_source"));
    }

    @Test
    public void webPayShowsThePayPageThenAsksHowItWent() {
        PalauWebView[] page = new PalauWebView[1];
        PayActivity cashier = cashierFromAPage("P101", page);
        choose(cashier, "银联在线支付");
        PalauServer.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        ActivityController<PayWebViewActivity> web = opened(PayWebViewActivity.class);
        assertEquals(server.url() + "pay/web/P101", shadowOf((android.webkit.WebView) web.get().findViewById(R.id.pay_webview)).getLastLoadedUrl());
        web.get().onBackPressed();
        web.pause().stop().destroy();
        PalauServer.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("您是否已支付成功？", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) ask).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        PalauServer.await(cashier::isFinishing);
        assertEquals("javascript:PalauAPI._handleMessageFromObjC('cb1','0')", shadowOf(page[0]).getLastLoadedUrl());
    }
}
