/*
 * Runs the network part of logout on its own thread, started by CBSessionManager.logout after that
 * method has set STATE_LOGOUTING. It sends a logout request with no business data and decides
 * success from the response. It then writes the resulting state directly into the session
 * manager's sessionState and raises the success or failure event.
 */
package com.lanvelix.cbframework.security;

import com.lanvelix.cbframework.CBConstant;
import com.lanvelix.cbframework.CBFramework;
import com.lanvelix.cbframework.common.util.CBJSONBusinessUtil;
import com.lanvelix.cbframework.communication.CBCommunicationHelper;
import com.lanvelix.cbframework.log.CBLogger;
import com.lanvelix.cbframework.messagecenter.CBMessageCenter;

import org.json.JSONObject;

/**
 * 注销线程工具类，与注销流程执行绑定
 * 
 */
class LogoutThread extends Thread {

    @Override
    public void run() {
        JSONObject responseObject;
        int messageWhat;
        try {
            if (CBFramework.getCurrentNetworkState() > 0) {
                CBComPackage comPackage = CBCommunicationHelper.businessRequest(
                        CBConstant.URL_LOGOUT, null);
                responseObject = new JSONObject(new String(comPackage
                        .getDataPackage().getBusiness()));
                // Success is read from the response body through CBJSONBusinessUtil.isSuccess;
                // having no network, or any exception, counts as failure.
                messageWhat = CBJSONBusinessUtil.isSuccess(responseObject) ? CBMessageCenter.EVENT_LOGOUTSUCCESS
                        : CBMessageCenter.EVENT_LOGOUTFAILED;
            } else {
                messageWhat = CBMessageCenter.EVENT_LOGOUTFAILED;
            }
        } catch (Exception e) {
            CBLogger.t(e);
            messageWhat = CBMessageCenter.EVENT_LOGOUTFAILED;
        }
        // A successful logout leaves the session in STATE_UNLOGIN. A failure puts the state back
        // to STATE_LOGIN, so the user stays logged in and logout can be called again.
        CBSessionManager.INSTANCE.sessionState = messageWhat == CBMessageCenter.EVENT_LOGOUTSUCCESS 
                ? CBSessionManager.STATE_UNLOGIN
                : CBSessionManager.STATE_LOGIN;
        CBMessageCenter.riseFrameworkEvent(messageWhat);
    }
}
