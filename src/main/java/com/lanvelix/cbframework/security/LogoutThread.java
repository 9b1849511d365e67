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

    /**
     * Logs out the session on a background thread and settles the final state.
     */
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
                messageWhat = CBJSONBusinessUtil.isSuccess(responseObject) ? 3012
                        : 3013;
            } else {
                messageWhat = 3013;
            }
        } catch (Exception e) {
            CBLogger.t(e);
            messageWhat = 3013;
        }
        // Only a body that passes isSuccess returns to STATE_UNLOGIN. Being offline, an error or
        // an exception keeps STATE_LOGIN so logout can be retried. The state is set before the
        // event, so listeners see the final state.
        CBSessionManager.INSTANCE.sessionState = messageWhat == 3012 
                ? CBSessionManager.STATE_UNLOGIN
                : CBSessionManager.STATE_LOGIN;
        CBMessageCenter.riseFrameworkEvent(messageWhat);
    }
}
