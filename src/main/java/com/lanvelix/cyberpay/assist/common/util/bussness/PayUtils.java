/*
 * Submits the payment for the current order and card on a background thread. The caller's Handler
 * gets 1000 first, then one of 1002 with the raw response or 1003 with the ResponseInfo. The
 * request is built entirely from static state. Parameters supplies the merchant, order,
 * common-card flag and saved token. Parameters.CurrentCardInfo supplies the card and the typed
 * ciphertexts, and CheckVercodeInfo supplies the SMS code. All of these must be filled before
 * submit is called.
 */
package com.lanvelix.cyberpay.assist.common.util.bussness;

import android.os.Handler;

import com.lanvelix.cbframework.CBFramework;
import com.lanvelix.cyberpay.assist.common.Parameters;
import com.lanvelix.cyberpay.assist.common.manager.FrameworkManager;
import com.lanvelix.cyberpay.assist.common.util.LoggerUtil;
import com.lanvelix.cyberpay.assist.common.util.ThreadUtil;
import com.lanvelix.cyberpay.assist.common.util.Util;
import com.lanvelix.cyberpay.assist.model.CardInfo;
import com.lanvelix.cyberpay.assist.model.CheckVercodeInfo;
import com.lanvelix.cyberpay.assist.model.ResponseInfo;

import org.json.JSONObject;

/**
 * Pays the order with Parameters.CurrentCardInfo (PECPCPAY): the card, the phone, the SMS code
 * and the keyboard's ciphertext of password, CVN2 and expiry. Replies 1000 (sending), then 1002
 * with the bank's JSON (its SECURITY is the token of the card for next time) or 1003 with the
 * ResponseInfo (FAILNO/MAXFAILNO count wrong entries).
 */
public class PayUtils {

    public void submit(final Handler handler) {
        // Sent on the calling thread, before the background work starts, so the screen can show
        // progress first.
        handler.sendEmptyMessage(1000);
        ThreadUtil.run(new Runnable() {
            @Override
            public void run() {
                ResponseInfo info = new ResponseInfo();
                JSONObject response = null;
                try {
                    CardInfo card = Parameters.CurrentCardInfo;
                    CheckVercodeInfo vercode = CheckVercodeInfo.getInstance();
                    JSONObject request = new JSONObject();
                    request.put("WEBADDR", CBFramework.getBindKey());
                    request.put("MERID", Parameters.CurrentOrderMerID);
                    request.put("ORDERNO", Parameters.CurrentOrderNo);
                    request.put("PAYCHANNEL", "08");
                    // A number containing '*' is a masked saved card, so the tag after '|' is sent
                    // as ACCNO-encrypt. For example, "622202******7890|abc" sends "abc", while
                    // "6222 0212 3456 7890" sends ACCNO "6222021234567890".
                    if (Util.trim(card.getACCNO()).indexOf('*') != -1) {
                        request.put("ACCNO-encrypt", Util.getCardNoTag(card.getACCNO()));
                    } else {
                        request.put("ACCNO", Util.getCardNo(card.getACCNO()));
                    }
                    request.put("CARDTYPE", card.getCARDTYPE());
                    request.put("BANKNO", card.getBANKNO());
                    // All whitespace is removed from the phone number, and null becomes empty.
                    request.put("MOBILE", Util.trimAll(card.getMOBILE()));
                    // The password, CVN2 and expiry are the keyboard's ciphertext. They are only
                    // trimmed here, with null sent as an empty string.
                    request.put("PASSWORD", Util.trim(card.getCardPWD()));
                    request.put("CVN2", Util.trim(card.getCreditCardCVN()));
                    request.put("VALIDDATE", Util.trim(card.getCreditCardValidDate()));
                    request.put("VAID", Util.trim(vercode.getVercodeID()));
                    request.put("VERCODE", Util.trim(vercode.getVercodeNumber()));
                    // The common-card flag is sent as "1" or "0".
                    request.put("ADDCOMMCARD", Parameters.isAddCommonCards ? "1" : "0");
                    // The token saved from an earlier payment is passed on unchanged.
                    request.put("SECURITY", Parameters.PayCardSecurity);
                    response = FrameworkManager.requestBL(request, "PECPCPAY");
                    info = FrameworkManager.getPayResponseInfo(response);
                } catch (Exception e) {
                    LoggerUtil.exception(e);
                }
                // An exception skips the assignments, leaving info at its default and response
                // possibly null. Whatever isSuccsess then returns decides which message is sent.
                if (info.isSuccsess()) {
                    handler.obtainMessage(1002, response).sendToTarget();
                } else {
                    handler.obtainMessage(1003, info).sendToTarget();
                }
            }
        });
    }
}
