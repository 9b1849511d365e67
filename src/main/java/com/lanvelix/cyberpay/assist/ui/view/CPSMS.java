/*
 * Sends the PECPSMSC request on a background thread through ThreadUtil and reports back only by
 * posting to the handler given to the constructor, so the result arrives on that handler's thread.
 * Each call posts one message: okWhat with a Vercode holding the VAID, or failWhat with the
 * ResponseInfo. The VAID is also stored in the shared CheckVercodeInfo for the later code check.
 */
package com.lanvelix.cyberpay.assist.ui.view;

import android.content.Context;
import android.os.Handler;

import com.lanvelix.cyberpay.assist.common.Parameters;
import com.lanvelix.cyberpay.assist.common.manager.FrameworkManager;
import com.lanvelix.cyberpay.assist.common.util.LoggerUtil;
import com.lanvelix.cyberpay.assist.common.util.ThreadUtil;
import com.lanvelix.cyberpay.assist.common.util.Util;
import com.lanvelix.cyberpay.assist.model.CheckVercodeInfo;
import com.lanvelix.cyberpay.assist.model.OrderInfo;
import com.lanvelix.cyberpay.assist.model.ResponseInfo;

import org.json.JSONObject;

/**
 * Asks the bank to send an SMS code to Parameters.phoneNumber (PECPSMSC), in the background. The
 * bank's id of the code (VAID) is kept in CheckVercodeInfo and sent as a Vercode (okWhat); a
 * refusal comes as a ResponseInfo (failWhat; "CPFO010" is too frequent).
 */
public class CPSMS {

    private final Handler handler;
    private final int okWhat;
    private final int failWhat;

    public CPSMS(Context context, Handler handler, int okWhat, int failWhat) {
        this.handler = handler;
        this.okWhat = okWhat;
        this.failWhat = failWhat;
    }

    /** template: the SMS template ("0006" card payment); channel "1" phone, "2" mail; forOrder adds the order. */
    public void requestVercode(final String template, final String cardNo, final String channel, final boolean forOrder) {
        ThreadUtil.run(new Runnable() {
            @Override
            public void run() {
                // Starts as an empty ResponseInfo, so that if building or sending the request
                // throws, failWhat still carries an object whose toString gives the timeout text.
                ResponseInfo info = new ResponseInfo();
                try {
                    JSONObject request = new JSONObject();
                    request.put("TEMPLATENO", template);
                    // A card number containing '*' is a masked saved card, so its tag is sent as
                    // ACCNO-encrypt instead of the digits as ACCNO.
                    if (Util.trim(cardNo).indexOf('*') != -1) {
                        request.put("ACCNO-encrypt", Util.getCardNoTag(cardNo));
                    } else {
                        request.put("ACCNO", Util.getCardNo(cardNo));
                    }
                    request.put("CHANNEL", channel);
                    // Util.trimAll is the same call MobilePhoneInputWatcher uses to strip the
                    // formatted phone field before comparing numbers.
                    request.put("MOBILE", Util.trimAll(Parameters.phoneNumber));
                    // forOrder ties the code to this order by adding the merchant id and order
                    // number from Parameters and the amount from OrderInfo.
                    if (forOrder) {
                        request.put("MERID", Parameters.CurrentOrderMerID);
                        request.put("ORDERNO", Parameters.CurrentOrderNo);
                        request.put("AMT", Util.trim(OrderInfo.getInstance().getOrderMoney()));
                    }
                    JSONObject response = FrameworkManager.requestBL(request, "PECPSMSC");
                    info = FrameworkManager.getResponseInfo(response);
                    if (info.isSuccsess()) {
                        PayCheckVercodeView.Vercode vercode = new PayCheckVercodeView.Vercode();
                        vercode.vaid = Util.getjsonObj(response, "VAID");
                        // Stored before the message is posted, so the VAID is already in
                        // CheckVercodeInfo when okWhat is handled.
                        CheckVercodeInfo.getInstance().setVercodeID(vercode.vaid);
                        handler.obtainMessage(okWhat, vercode).sendToTarget();
                        // Returning here keeps the failWhat message below from also being sent.
                        return;
                    }
                } catch (Exception e) {
                    LoggerUtil.exception(e);
                }
                // Reached on a refusal, where info holds the bank's codes, or after an exception,
                // where info is whatever was last assigned to it.
                handler.obtainMessage(failWhat, info).sendToTarget();
            }
        });
    }
}
