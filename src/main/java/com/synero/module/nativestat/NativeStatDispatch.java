/*
 * Routes a statistics action, chosen by the act parameter, to NativeStatisticsUtils through a
 * single enum instance that acts as a Dispatcher listener. act is matched ignoring case against
 * startup, eventlog, visitlog and reglog. Null params, a missing act or any other value do
 * nothing. The detail parameter is passed through unchanged. A null context is replaced with the
 * application context, which only the visit log uses.
 */
package com.synero.module.nativestat;

import android.content.Context;

import com.synero.module.framework.PalauApplication;
import com.synero.module.framework.dispatcher.Dispatcher;
import com.synero.module.nativestat.util.NativeStatisticsUtils;

import java.util.HashMap;

public enum NativeStatDispatch implements Dispatcher.OnDispatchListener {
    INSTANCE;

    private static final String TAG = "NativeStatDispatch";

    @Override
    public void onDispatch(HashMap<String, String> params, Context context, Dispatcher.OnBackListener onBackListener) {
        if (params != null && params.containsKey("act")) {
            String act = params.get("act");
            if(context == null){
                context = PalauApplication.getContext();
            }
            if (act != null && act.equalsIgnoreCase("startup")) {
                NativeStatisticsUtils.NativeStat_device_startup(params.get("detail"));
            } else if (act != null && act.equalsIgnoreCase("eventlog")) {
                NativeStatisticsUtils.NativeStat_event_log(params.get("detail"));
            } else if (act != null && act.equalsIgnoreCase("visitlog")) {
                NativeStatisticsUtils.NativeStat_visit_log(params.get("detail"), context);
            } else if (act != null && act.equalsIgnoreCase("reglog")) {
                NativeStatisticsUtils.NativeStat_reg_log();
            }
        }
    }
}
