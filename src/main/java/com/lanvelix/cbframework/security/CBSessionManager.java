/*
 * Keeps one process-wide client session as an enum singleton and moves it through handshake, login
 * and logout, reporting each step as framework events through CBMessageCenter. All state lives in
 * fields of INSTANCE. initialization creates a fresh client random and clears the server keys, and
 * handshake sends that random to the server. updateSession reads each HTTP response's session id
 * and headers to fill in the session key, the server random and the state. The static getters
 * expose those values, with the short keys taken as eight-character slices, and LogoutThread
 * writes the outcome of logout back into sessionState.
 */
package com.lanvelix.cbframework.security;

import com.lanvelix.cbframework.CBConstant;
import com.lanvelix.cbframework.CBFramework;
import com.lanvelix.cbframework.common.exception.CBInvalidParameterException;
import com.lanvelix.cbframework.common.util.CBAppUtil;
import com.lanvelix.cbframework.common.util.CBDeviceUtil;
import com.lanvelix.cbframework.common.util.CBJSONBusinessUtil;
import com.lanvelix.cbframework.communication.CBCommunicationHelper;
import com.lanvelix.cbframework.communication.CBHttpRequest;
import com.lanvelix.cbframework.communication.CBHttpResponse;
import com.lanvelix.cbframework.log.CBLogger;
import com.lanvelix.cbframework.messagecenter.CBMessageCenter;

import java.util.Locale;
import java.util.UUID;

import org.apache.http.Header;
import org.json.JSONObject;

public enum CBSessionManager implements CBSessionContext {
    /** 单例 */
    INSTANCE;
    
    /** 状态：记录会话，空会话 */
    public static final int STATE_NULLSESSION = 0;
    /** 状态：记录会话，握手中 */
    public static final int STATE_HANDSHAKEING = 1;
    /** 状态：记录会话，握手失败 */
    public static final int STATE_HANDSHAKEFAILED = 2;
    /** 状态：记录会话，服务器会话超时 */
    public static final int STATE_SESSIONTIMEOUT = 3;
    /** 状态：记录会话，握手成功未登录 */
    public static final int STATE_UNLOGIN = 4;
    /** 状态：转入登录 */
    public static final int STATE_LOGINING = 5;
    /** 状态：已成功登录 */
    public static final int STATE_LOGIN = 6;
    /** 状态：注销中 */
    public static final int STATE_LOGOUTING = 7;

    /**
     * Package-private so LogoutThread can write the outcome of logout. Values are the STATE_
     * constants, and several checks compare them by order; for example, logout treats anything
     * below STATE_LOGIN as not logged in.
     */
    int sessionState = STATE_NULLSESSION;

    private CBHandshakeDataProvider handshakeDataProvider;

    private String sessionKey;
    private String sessionId;
    private String clientRandom;
    private String desrKey;
    private String serverRandom;
    private String bindKey;
    private String verificationFlag;

    /**
     * Returns characters 4 to 11, an eight-character slice, so the input must be at least 12
     * characters long, as the 32-character values used here are.
     */
    private String sliceKey(String key32) {
        return key32.substring(4, 12);
    }

    /**
     * 取消登录，执行登录中返回
     */
    public static void cancelLogin() {
        if (INSTANCE.sessionState == STATE_LOGINING)
            CBMessageCenter.riseFrameworkEvent(CBMessageCenter.EVENT_LOGINCANCELED);
    }

    /**
     * 取消注销，注销中返回
     */
    public static void cancelLogout() {
        if (INSTANCE.sessionState == STATE_LOGOUTING)
            CBMessageCenter.riseFrameworkEvent(CBMessageCenter.EVENT_LOGOUTCANCELED);
    }
    
    public static String getBindKey() {
        return INSTANCE.bindKey;
    }
    
    public static String getCRKey(){
    	// After initialization clientRandom is 32 uppercase hex characters, so this yields eight
    	// of them; initialization must run first, because the field starts out null.
    	return INSTANCE.clientRandom.substring(4, 12);
    }
    
    public static String getDESRKey(){
    	// desrKey and serverRandom are set together from the Service-Number header in
    	// updateSession and are cleared by initialization, so these keys exist only after a
    	// response that carried that header.
    	return INSTANCE.sliceKey(INSTANCE.desrKey);
    }
    
    public static String getENSRKey(){
    	return INSTANCE.sliceKey(INSTANCE.serverRandom);
    }

    /**
     * 返回当前会话握手状态
     * 
     * @return 会话握手状态
     */
    public static int getHandshakeState() {
        // Collapses the state into four results: -1 when there is no usable session, -2 while
        // handshaking, 1 after a failed handshake (state 2), and 0 for every state from
        // STATE_UNLOGIN upward.
        int currentState = INSTANCE.sessionState;
        if (currentState == STATE_NULLSESSION || currentState == STATE_SESSIONTIMEOUT) {
            return -1;
        }else if(currentState == STATE_HANDSHAKEING) {
             return -2;
        }else{
            return currentState >= STATE_UNLOGIN ? 0 : 1;
        }
        
    }

    /**
     * 返回当前会话状态
     * 
     * @return 会话状态
     */
    public static int getSessionState() {
        return INSTANCE.sessionState;
    }

    public static String getSessionkey() {
        return INSTANCE.sessionKey;
    }

    /**
     * 返回当前验证标记
     * 
     * @return 返回当前后台Header中提供的验证标记
     */
    public static String getVerificationFlag() {
        return INSTANCE.verificationFlag;
    }

    /**
     * 发起握手流程
     */
    public static void handshake() {
        int messageWhat;
        JSONObject responseObject;
        int result = 1;
        try {
            // The state and the start event are set before any network check, so listeners see
            // STATE_HANDSHAKEING even when the handshake fails at once.
            INSTANCE.sessionState = STATE_HANDSHAKEING;
            CBMessageCenter.riseFrameworkEvent(CBMessageCenter.EVENT_HANDSHAKESTART);
            if (CBFramework.getCurrentNetworkState() > 0) {
                JSONObject bussiObject;
                if (INSTANCE.handshakeDataProvider != null) {
                    // The provider's data is copied through its string form, so the fields added
                    // below go into a new object and not into the provider's own.
                    bussiObject = new JSONObject(INSTANCE.handshakeDataProvider.getHandshakeData()
                            .toString());
                } else {
                    bussiObject = new JSONObject();
                }
                bussiObject.put("cr", INSTANCE.clientRandom);
                bussiObject.put("clientType", CBDeviceUtil.getDeviceType());
                bussiObject.put("clientVersion", CBAppUtil.getAppVersionName());
                bussiObject.put("deviceId", "");
                CBComPackage comPackage = CBCommunicationHelper.businessRequest(CBConstant.URL_HANDSHAKE,
                        bussiObject, CBDataPackage.FLAG_ENCRYPT_CBRSA);
                responseObject = new JSONObject(new String(comPackage.getDataPackage().getBusiness()));
                // 检测后台提供的服务端随机数
                if (INSTANCE.serverRandom == null) {
                    INSTANCE.sessionState = STATE_HANDSHAKEFAILED;
                } else {
                    INSTANCE.sessionState = STATE_UNLOGIN;
                    INSTANCE.bindKey = responseObject.optString("UUIDKEY", null);
                }
            } else {
                INSTANCE.sessionState = STATE_HANDSHAKEFAILED;
                responseObject = CBJSONBusinessUtil.getErrorBusiness("", "");
            }

        } catch (Exception e) {
            // Any failure, including a response body that is not JSON, ends in the failed state
            // with a generic error business object.
            INSTANCE.sessionState = STATE_HANDSHAKEFAILED;
            responseObject = CBJSONBusinessUtil.getErrorBusiness("", "");
        }

        // 依据握手结果抛出事件
        if (INSTANCE.sessionState == STATE_UNLOGIN) {
            messageWhat = CBMessageCenter.EVENT_HANDSHAKESUCCESS;
            result = 0;
        } else {
            messageWhat = CBMessageCenter.EVENT_HANDSHAKEFAILED;
        }
        // Two events are raised: first the success or failure event with the response, then
        // EVENT_HANDSHAKE carrying 0 for success or 1 for failure.
        CBMessageCenter.riseFrameworkEvent(messageWhat, responseObject);
        CBMessageCenter.riseFrameworkEvent(CBMessageCenter.EVENT_HANDSHAKE, result);
    }

    /**
     * 发起会话初始化
     */
    public static void initialization() {
        // A random UUID without dashes gives 32 hex characters; Locale.CHINA makes the case
        // mapping the same whatever the device locale is.
        INSTANCE.clientRandom = UUID.randomUUID().toString().replace("-", "")
                .toUpperCase(Locale.CHINA);
        INSTANCE.serverRandom = null;
        INSTANCE.desrKey = null;
        INSTANCE.sessionKey = null;
        // With the state back at STATE_NULLSESSION, getHandshakeState reports -1 until the next
        // handshake.
        INSTANCE.sessionState = STATE_NULLSESSION;

    }

    /**
     * 执行登录流程
     * 
     * @param bussiObject
     *            登录参数业务对象
     * @return 登录结果业务对象
     */
    public static JSONObject login(JSONObject bussiObject) {
        int eventCode;
        JSONObject responseObject;
        // Only STATE_UNLOGIN, a finished handshake without a login, sends a request; other states
        // produce an error business object.
        switch (INSTANCE.sessionState) {
        case STATE_UNLOGIN:
            try {
                if (CBFramework.getCurrentNetworkState() > 0) {
                    INSTANCE.sessionState = STATE_LOGINING;
                    CBMessageCenter.riseFrameworkEvent(CBMessageCenter.EVENT_LOGINSTART);
                    CBComPackage comPackage = CBCommunicationHelper.businessRequest(CBConstant.URL_LOGIN,
                            bussiObject);
                    responseObject = new JSONObject(new String(comPackage.getDataPackage()
                            .getBusiness(),"UTF-8"));
                    break;
                } else {
                    responseObject = CBJSONBusinessUtil.getErrorBusiness("", "");
                }
            } catch (Exception fpe) {
                INSTANCE.sessionState = STATE_UNLOGIN;
                responseObject = CBJSONBusinessUtil.getErrorBusiness("", "");
            }
        default:
            // 非待登录状态
            responseObject = CBJSONBusinessUtil.getErrorBusiness("", "");
        }
        // The outcome is read from sessionState and not from the response. In this code
        // STATE_LOGIN is set by updateSession when the sessionState header is 100, or by
        // LogoutThread after a failed logout.
        eventCode = INSTANCE.sessionState == STATE_LOGIN ? CBMessageCenter.EVENT_LOGINSUCCESS
                : CBMessageCenter.EVENT_LOGINFAILED;
        CBMessageCenter.riseFrameworkEvent(eventCode, responseObject);
        return responseObject;
    }

    /**
     * 执行注销流程
     */
    public static void logout() {
        // 仅登录状态提供注销
        if (INSTANCE.sessionState < STATE_LOGIN) {
            // States below STATE_LOGIN have no login to end, so success is reported at once;
            // during STATE_LOGOUTING a second call does nothing.
            CBMessageCenter.riseFrameworkEvent(CBMessageCenter.EVENT_LOGOUTSUCCESS);
        } else if (INSTANCE.sessionState == STATE_LOGIN) {
            INSTANCE.sessionState = STATE_LOGOUTING;
            CBMessageCenter.riseFrameworkEvent(CBMessageCenter.EVENT_LOGOUTSTART);
            // The network call runs on its own thread, so logout returns before the outcome is
            // known; LogoutThread sets the final state and raises the result event.
            new LogoutThread().start();
        }
    }

    /**
     * 执行注销重置流程
     */
    public static void reset() {
        // Logged-in and logging-out states go through logout first, and then the state is set to
        // STATE_NULLSESSION without waiting for the logout thread.
        if (INSTANCE.sessionState >= STATE_LOGIN) {
            logout();
        }
        INSTANCE.sessionState = STATE_NULLSESSION;
        CBMessageCenter.riseFrameworkEvent(CBMessageCenter.EVENT_SESSIONRESET);
    }


    /**
     * 更新当前会话信息
     * 
     * @param request
     *            当前主机请求
     * @param response
     *            服务器返回主机响应
     * @throws CBInvalidParameterException
     *             上送参数异常
     */
    public static synchronized void updateSession(CBHttpRequest request,
                                                  CBHttpResponse response)
            throws CBInvalidParameterException {
        // The method holds the class lock, so responses handled on several threads update the
        // shared fields one at a time. Both arguments are required, although only response is
        // read.
        if (request == null || response == null)
            throw new CBInvalidParameterException("MPCC001");
        String sessionIdString = response.getSessionId();
        // The id is cut at the last colon. For example, "ABCDEFGHIJKL:x" gives index 12, sessionId
        // "ABCDEFGHIJKL" and a sessionKey of characters 3 to 10, "DEFGHIJK". Without a colon the
        // whole string is used.
        int index = sessionIdString.lastIndexOf(":");
        //非常规寻址
        if (index == -1) {
            index = sessionIdString.length();
        }
        // 更新当前会话信息
        INSTANCE.sessionId = sessionIdString.substring(0, index);
        
        //sessionKey
        INSTANCE.sessionKey = sessionIdString.substring(index - 9, index - 1);
        //sessionState
        String sessionState = response.getHeader("sessionState");
        // A missing header leaves the state unchanged. A value of 1 maps to STATE_UNLOGIN, 100
        // maps to STATE_LOGIN, and any other or non-numeric value maps to STATE_SESSIONTIMEOUT.
        if(sessionState!=null)
        {
        	int nSessionState;
        	try {
        		nSessionState = Integer.parseInt(sessionState);
        		switch (nSessionState) {
				case 1:
					nSessionState = STATE_UNLOGIN;
					break;
				case 100:
					nSessionState = STATE_LOGIN;
					break;
				default:
					nSessionState = STATE_SESSIONTIMEOUT;
				}
			} catch (Exception e) {
				nSessionState = STATE_SESSIONTIMEOUT;
			}
        	INSTANCE.sessionState = nSessionState;
        }

        //NEEDVA
        String needVa = response.getHeader("NEEDVA");
        // The verification flag keeps its last value when a response has no NEEDVA header.
        if (needVa != null) {
            INSTANCE.verificationFlag = needVa;
        }
        
        //serverRandom desrKey 
        for (Header header : response.getAllHeaders()) {
            String name = header.getName();
            String value = header.getValue();
            if (!name.equals("Service-Number"))
                continue;
            INSTANCE.serverRandom = value;
            INSTANCE.desrKey = value;
            CBLogger.d("当前数据加密密钥：");//Service-Number
            CBLogger.d("当前数据解密密钥：");//Service-Number
            break;
        }
    }

    @Override
    public String getClientRandom() {
        return clientRandom;
    }

    @Override
    public int getContextType() {
        return 0;
    }

    @Override
    public String getServerRandom() {
        return serverRandom;
    }

    @Override
    public String getSessionId() {
        return sessionId;
    }
    
    /**
     * handshake reads the provider on each call, so it must be set before handshake for its data
     * to be sent.
     */
    public void setCBHandshakeDataProvider(CBHandshakeDataProvider handshakeDataProvider){
    	this.handshakeDataProvider = handshakeDataProvider;
    }

}
