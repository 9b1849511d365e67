/*
 * Refreshes the input encryptor's key after each successful handshake; every other session event
 * is ignored.
 */
package com.lanvelix.cbframework.securitykeyboard.impl;

import com.lanvelix.cbframework.CBFrameworkListener;
import com.lanvelix.cbframework.log.CBLogger;
import com.lanvelix.cbframework.messagecenter.CBMessageCenter;
import com.lanvelix.cbframework.security.CBSessionManager;

class SessionKeyListener implements CBFrameworkListener.SessionEventListener {

    final CBDefaultInputEncryptor encryptor;

    SessionKeyListener(CBDefaultInputEncryptor encryptor) {
        this.encryptor = encryptor;
    }

    @Override
    public void onSessionEvent(int event, Object data) {
        switch (event) {
        case CBMessageCenter.EVENT_HANDSHAKESUCCESS:
            String preMasterKey = CBSessionManager.getDESRKey();
            String crKey = CBSessionManager.getCRKey();
            String sessionKey = CBSessionManager.getSessionkey();
            // The key is the byte form, in the platform default charset, of the DES R key, CR key
            // and session key joined in that order, and it replaces any earlier key.
            encryptor.desKey = (preMasterKey + crKey + sessionKey).getBytes();
            CBLogger.d("键盘更新密钥成功：key=" + encryptor.desKey);
            break;
        default:
            break;
        }
    }
}
