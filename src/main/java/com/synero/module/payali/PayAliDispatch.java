package com.synero.module.payali;

import android.content.Context;

import com.synero.module.framework.dispatcher.Dispatcher;

import java.util.HashMap;

/**
 * Stand-in for Alipay (a billing service, not rebuilt): native://payali act=index (data: the pay
 * server's order string) answers at once through the callback, as the Alipay app would when it
 * returns: state "fail" (unpaid) with its message, unless a test has called {@link #setPaid}.
 */
public enum PayAliDispatch implements Dispatcher.OnDispatchListener {
    INSTANCE;

    /**
     * Volatile because a test thread sets it and dispatch reads it on another thread.
     */
    private volatile boolean paid;

    /** For tests only: the next payments succeed (true) or stay unpaid (false). */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    @Override
    public void onDispatch(HashMap<String, String> params, Context context, Dispatcher.OnBackListener listener) {
        // Null params, or any act but index, get no answer at all.
        if (params == null || !"index".equalsIgnoreCase(params.get("act"))) {
            return;
        }
        // The answer goes back only through the listener, so with none the call does nothing.
        if (listener != null) {
            HashMap<String, Object> result = new HashMap<String, Object>();
            result.put("state", paid ? "success" : "fail");
            result.put("messageStr", paid ? "支付成功" : "支付未完成");
            listener.onBack(result, context);
        }
    }
}
