package com.synero.module.paycyber;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.lanvelix.cyberpay.assist.common.Parameters;
import com.lanvelix.cyberpay.assist.main.CyberPayListener;
import com.lanvelix.cyberpay.assist.main.InitCyberPay;
import com.lanvelix.cyberpay.assist.ui.CyberPayMainActivity;
import com.synero.module.framework.PalauApplication;
import com.synero.module.framework.dispatcher.Dispatcher;

import java.util.HashMap;

/**
 * native://paycyber: act=index pays an order with the CyberPay SDK (data: {"MERID","ORDERNO"}):
 * the SDK is initialised and its order screen started; its result ("01" paid, "02" failed, "03"
 * back) comes back as payResult success / fail / cancel. act=onDestroy: the cashier is gone, no
 * result is delivered any more.
 */
public enum PayCyberDispatch implements Dispatcher.OnDispatchListener {
    INSTANCE;

    @Override
    public void onDispatch(HashMap<String, String> params, Context context, final Dispatcher.OnBackListener listener) {
        // With null params nothing is started and the listener is left as it was.
        if (params == null) {
            return;
        }
        String act = params.get("act");
        if ("index".equalsIgnoreCase(act)) {
            // With no context, the application's context is used.
            final Context ctx = context != null ? context : PalauApplication.getContext();
            // init takes an Application, so the application context is cast whatever context came
            // in.
            InitCyberPay.init((Application) ctx.getApplicationContext());
            // There is one static listener, so a new payment replaces the earlier one.
            // act=onDestroy clears it so that late results go nowhere.
            Parameters.mCyberPayListener = new CyberPayListener() {
                @Override
                public void onPayResult(String stt) {
                    if (listener != null) {
                        HashMap<String, Object> result = new HashMap<String, Object>();
                        // Any code other than "01" or "03", null included, counts as fail.
                        result.put("payResult", "01".equals(stt) ? "success" : "03".equals(stt) ? "cancel" : "fail");
                        listener.onBack(result, ctx);
                    }
                }
            };
            Intent intent = new Intent(ctx, CyberPayMainActivity.class);
            intent.putExtra("data", params.get("data"));
            // Starting an activity from a context that is not an Activity needs a new task.
            if (!(ctx instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            ctx.startActivity(intent);
        } else if ("onDestroy".equalsIgnoreCase(act)) {
            Parameters.mCyberPayListener = null;
        }
    }
}
