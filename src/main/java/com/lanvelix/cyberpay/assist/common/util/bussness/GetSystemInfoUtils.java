/*
 * Fetches the bank's system parameters for the current merchant and risk level on a background
 * thread. The whole response is kept in a static field, which Util reads to find payment limits.
 * The caller's Handler receives 10000 on success, or 10001 with the ResponseInfo otherwise.
 */
package com.lanvelix.cyberpay.assist.common.util.bussness;

import android.os.Handler;

import com.lanvelix.cyberpay.assist.common.Parameters;
import com.lanvelix.cyberpay.assist.common.manager.FrameworkManager;
import com.lanvelix.cyberpay.assist.common.util.LoggerUtil;
import com.lanvelix.cyberpay.assist.common.util.ThreadUtil;
import com.lanvelix.cyberpay.assist.common.util.Util;
import com.lanvelix.cyberpay.assist.model.ResponseInfo;

import org.json.JSONObject;

/**
 * The bank's system parameters for an order (PECPSYSQ): the payment limits by risk level and card
 * type (LIMITLIST) and the banks supported (BANKLIST). Replies 10000 when they are in, 10001 with
 * the ResponseInfo otherwise.
 */
public class GetSystemInfoUtils {

    /**
     * Shared by all instances and replaced only on success. Until the first success it stays null,
     * and Util then falls back to limit "0" and override "1".
     */
    public static JSONObject systemParameters;

    public void requestSystemParameters(final Handler handler, final String riskLevel) {
        ThreadUtil.run(new Runnable() {
            @Override
            public void run() {
                ResponseInfo info = new ResponseInfo();
                try {
                    JSONObject request = new JSONObject();
                    request.put("MERID", Parameters.CurrentOrderMerID);
                    // A null risk level is sent as an empty string.
                    request.put("RISKLEVEL", Util.trim(riskLevel));
                    JSONObject response = FrameworkManager.requestBL(request, "PECPSYSQ");
                    info = FrameworkManager.getResponseInfo(response);
                    // The early return keeps a success from also sending the failure message
                    // below.
                    if (info.isSuccsess()) {
                        systemParameters = response;
                        handler.sendEmptyMessage(10000);
                        return;
                    }
                } catch (Exception e) {
                    LoggerUtil.exception(e);
                }
                // Reached on a failed reply or after an exception. If the exception came before
                // the reply, info is still the fresh ResponseInfo created above.
                handler.obtainMessage(10001, info).sendToTarget();
            }
        });
    }
}
