package com.synero.module.pay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.synero.module.framework.PalauServer;
import com.synero.module.framework.dispatcher.Dispatcher;
import com.synero.module.framework.web.PalauWebView;
import com.synero.module.framework.web.WebBridge;
import com.synero.module.pay.views.PayActivity;
import com.synero.module.web.activity.PalauWebActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** What a user does at the cashier and the CyberPay screens, for the tests: the screens the program opens, its dialogs and keys. */
public final class PayUser {
    private PayUser() {
    }

    /** The screen the program started last, created and shown. */
    public static <T extends Activity> ActivityController<T> opened(Class<T> type) {
        shadowOf(Looper.getMainLooper()).idle();
        PalauServer.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup();
    }

    /** A page of the in-app browser, where pay calls come from. */
    public static PalauWebView page() {
        Dispatcher.dispatch("native://web/?act=palau&url=" + PalauServer.get().url() + "app/pages/event.html",
                RuntimeEnvironment.getApplication());
        return opened(PalauWebActivity.class).get().findViewById(R.id.webview);
    }

    /** The page's pay call (its JS bridge, callback "cb1"): the cashier, once the order's methods are in. */
    public static PayActivity cashier(PalauWebView page, String paySn) {
        ((WebBridge) shadowOf(page).getJavascriptInterface(PalauWebView.JS_BRIDGE_NAME)).pay(paySn, "cb1");
        return methodsShown(opened(PayActivity.class).get());
    }

    /** What the page's callback got: the cashier's response ("1" paid, "0" failed, "2" cancelled). */
    public static String answer(PalauWebView page) {
        String js = shadowOf(page).getLastLoadedUrl();
        return js != null && js.startsWith("javascript:PalauAPI._handleMessageFromObjC('cb1','")
                ? js.substring(js.length() - 3, js.length() - 2) : null;
    }

    static PayActivity methodsShown(PayActivity cashier) {
        ListView methods = cashier.findViewById(R.id.listview);
        PalauServer.await(() -> methods.getAdapter().getCount() == 5);
        return cashier;
    }

    /** Taps the method's row and 确认支付. */
    public static void pay(PayActivity cashier, String method) {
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

    /** The dialog shown with this text, once it shows. */
    public static Dialog dialog(String text) {
        PalauServer.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the view showing this text in the dialog. */
    public static void tap(Dialog dialog, String text) {
        find(dialog.getWindow().getDecorView(), text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the field, then the keys of the security keyboard that pops up, then 完成. */
    public static void keys(View field, String keys) {
        field.performClick();
        PopupWindow keyboard = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        for (char key : (keys + "完").toCharArray()) {
            find(keyboard.getContentView(), key == '完' ? "完成" : String.valueOf(key)).performClick();
        }
    }

    public static TextView find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
