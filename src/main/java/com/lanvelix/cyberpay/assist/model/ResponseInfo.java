/*
 * Carries the codes and message of one bank reply and judges them. isSuccsess and toString both
 * read retCode first and look at respCode only when retCode is "AAAAAAA". All fields start null
 * and are filled through the setters.
 */
package com.lanvelix.cyberpay.assist.model;

import android.text.TextUtils;

/**
 * The codes of a bank reply: RETCODE (then RESPCODE) "AAAAAAA" is success; toString() is the
 * message shown to the user.
 */
public class ResponseInfo {

    private String retCode;
    private String retMsg;
    private String respCode;
    private String response_Failno;
    private String response_MaxFailno;

    /**
     * Success needs retCode "AAAAAAA" and a respCode that is either empty or also "AAAAAAA". For
     * example, retCode "AAAAAAA" with respCode "CPFO010" fails, and a null retCode always fails.
     */
    public boolean isSuccsess() {
        return "AAAAAAA".equals(retCode) && (TextUtils.isEmpty(respCode) || "AAAAAAA".equals(respCode));
    }

    public String getRetCode() {
        return retCode;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }

    public String getRespCode() {
        return respCode;
    }

    public void setRespCode(String respCode) {
        this.respCode = respCode;
    }

    public String getResponse_Failno() {
        return response_Failno;
    }

    public void setResponse_Failno(String response_Failno) {
        this.response_Failno = response_Failno;
    }

    public String getResponse_MaxFailno() {
        return response_MaxFailno;
    }

    public void setResponse_MaxFailno(String response_MaxFailno) {
        this.response_MaxFailno = response_MaxFailno;
    }

    /** "RETMSG(code)", or the network message when no reply came. */
    @Override
    public String toString() {
        // An empty retCode means no reply codes were read, so the fixed timeout text is returned
        // instead of a code.
        if (TextUtils.isEmpty(retCode)) {
            return "网络超时。若动账类交易，请查询余额或明细确认交易是否成功";
        }
        // When retCode reports success but respCode is set, respCode explains the outcome. For
        // example, retMsg "x", retCode "AAAAAAA" and respCode "CPFO010" give "x(CPFO010)".
        String code = "AAAAAAA".equals(retCode) && !TextUtils.isEmpty(respCode) ? respCode : retCode;
        return String.format("%s(%s)", retMsg, code);
    }
}
