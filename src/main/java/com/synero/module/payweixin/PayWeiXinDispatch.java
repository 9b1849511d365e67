package com.synero.module.payweixin;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.synero.module.framework.PalauApplication;
import com.synero.module.framework.dispatcher.Dispatcher;
import com.synero.module.pay.views.PayActivity;

import java.util.HashMap;

/**
 * Stand-in for WeChat Pay (a billing service, not rebuilt): native://payweixin act=index (data:
 * the pay server's wx_data) answers as WeChat's pay result does, with the cashier's broadcast
 * (type "weixin"): pay_result "fail" (unpaid), unless a test has called {@link #setPaid}.
 */
public enum PayWeiXinDispatch implements Dispatcher.OnDispatchListener {
    INSTANCE;

    private volatile boolean paid;

    /** For tests only: the next payments succeed (true) or stay unpaid (false). */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    @Override
    public void onDispatch(HashMap<String, String> params, Context context, Dispatcher.OnBackListener listener) {
        if (params == null || !"index".equalsIgnoreCase(params.get("act"))) {
            return;
        }
        Intent result = new Intent(PayActivity.PAY_RESULT_RECEIVER_RESULT);
        result.putExtra("type", "weixin");
        result.putExtra("pay_result", paid ? "success" : "fail");
        LocalBroadcastManager.getInstance(context != null ? context : PalauApplication.getContext()).sendBroadcast(result);
    }
}
