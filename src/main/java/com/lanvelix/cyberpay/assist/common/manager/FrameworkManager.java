/*
 * Wraps the CBFramework library for the payment code: it waits for the framework handshake, sends
 * business requests as JSON and turns the replies into error text or ResponseInfo objects. Every
 * request method goes through sendBusinessRequest. That method adds the client package name and
 * version to the JSON, sends it, decodes the reply as UTF-8 and parses it. Failures are logged and
 * returned as null rather than thrown, so callers must check for null, and getErrMsg reports a
 * null reply as a network timeout.
 */
package com.lanvelix.cyberpay.assist.common.manager;

import com.lanvelix.cbframework.CBFramework;
import com.lanvelix.cbframework.common.util.CBAppUtil;
import com.lanvelix.cbframework.communication.CBCommunicationHelper;
import com.lanvelix.cbframework.security.CBComPackage;
import com.lanvelix.cbframework.security.CBSessionManager;
import com.lanvelix.cyberpay.assist.common.util.LoggerUtil;
import com.lanvelix.cyberpay.assist.common.util.Util;
import com.lanvelix.cyberpay.assist.main.InitCyberPay;
import com.lanvelix.cyberpay.assist.model.ResponseInfo;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class FrameworkManager {


    /**
     * 框架握手是否完成
     * @return true 成功 false 失败
     */
    private static boolean waitForHandShake()
    {
        LoggerUtil.warn("getHandShakeOk()", getHandShakeOk()+"");
        int count = 0;
    	// Polls once a second while the state is -2 (handshaking) and gives up after 20 tries,
    	// about 20 seconds; an interrupt stops the wait early. Only state 0 after the loop counts
    	// as success, so any other state, including still handshaking at the timeout, gives false.
    	while( getHandShakeOk() == -2 && count<20 )//如果是正在握手则最多等待20秒
        {
        	LoggerUtil.warn("getHandShakeOk()", getHandShakeOk()+"");
            try
            {
                Thread.sleep(1000);
                count ++;
            }
            catch( InterruptedException e )
            {
                break;
            }
        }
        if( getHandShakeOk() == 0 )
            return true;
        return false;
    }
	
	
	/**
     * 获取框架是否初始化成功
     * @return true|false
     */
    public static boolean frameworkInitOK()
    {
        // May block the calling thread for up to about 20 seconds while waitForHandShake polls.
        if(waitForHandShake())
        	return true;
        return false;
    }
    
	/**
	 * 取得框架初始化状态
	 * 
	 * @return
	 */
	public static int frameworkInitState() {
		return CBFramework.getInitState();
	}

	/**
	 * 服务端返回错误码判断
	 * @param jsonObject
	 * @return
	 */
	public static String getErrMsg(JSONObject jsonObject) {
		LoggerUtil.debug("服务端响应信息="+jsonObject);
		String tips = "" ;
		if(jsonObject==null){
			tips = "网络超时。若动账类交易，请查询余额或明细确认交易是否成功";
		}else{
			// A RETCODE other than the success value AAAAAAA decides the message as RETMSG
			// followed by the code in brackets, e.g. RETMSG "x" with RETCODE "E1" gives "x(E1)".
			// RESPCODE is checked the same way only when RETCODE succeeds. An empty RESPCODE, or
			// both codes succeeding, leaves tips empty, so an empty result means no error.
			if(!"AAAAAAA".equals(Util.getjsonObj(jsonObject, "RETCODE"))){//返回码不为成功
				tips = String.format("%s(%s)", Util.getjsonObj(jsonObject, "RETMSG"),Util.getjsonObj(jsonObject, "RETCODE"));
			}else{
				String respCode = Util.getjsonObj(jsonObject, "RESPCODE") ;
				if(!Util.isEmpty(respCode) && !"AAAAAAA".equals(respCode)){//应答码
					tips = String.format("%s(%s)", Util.getjsonObj(jsonObject, "RETMSG"),Util.getjsonObj(jsonObject, "RESPCODE"));
				}
			}
		}
				
		return tips ;
	}
	
	/**
	 * 取得框架握手状态 0-成功 -2-握手中
	 * @return
	 */
	public static int getHandShakeOk(){
		return CBFramework.getHandshakeState();
	}

	/**
	 * 获取支付返回变量
	 * @param jsonObject
	 * @return
	 */
	public static ResponseInfo getPayResponseInfo(JSONObject jsonObject) {

		// Never returns null; for null input no setter is called. Unlike getResponseInfo, this
		// also copies FAILNO and MAXFAILNO.
		ResponseInfo resonseInfo = new ResponseInfo();

		if (jsonObject != null) {
			LoggerUtil.warn("服务端响应信息=", jsonObject.toString());

			resonseInfo.setRetCode(Util.getjsonObj(jsonObject, "RETCODE"));
			resonseInfo.setRetMsg(Util.getjsonObj(jsonObject,
					"RETMSG"));
			resonseInfo.setRespCode(Util.getjsonObj(jsonObject,
					"RESPCODE"));
			resonseInfo.setResponse_Failno(Util.getjsonObj(jsonObject,
					"FAILNO"));
			resonseInfo.setResponse_MaxFailno(Util.getjsonObj(jsonObject,
					"MAXFAILNO"));
		}

		return resonseInfo;
	}
	
	/**
	 * 获取返回变量
	 * 
	 * @param jsonObject
	 * @return
	 */
	public static ResponseInfo getResponseInfo(JSONObject jsonObject) {

		ResponseInfo resonseInfo = new ResponseInfo();
		
		LoggerUtil.debug("服务端响应信息="+jsonObject);

		if (jsonObject != null) {
			resonseInfo.setRetCode(Util.getjsonObj(jsonObject, "RETCODE"));
			resonseInfo.setRetMsg(Util.getjsonObj(jsonObject,
					"RETMSG"));
			resonseInfo.setRespCode(Util.getjsonObj(jsonObject,
					"RESPCODE"));
		}

		return resonseInfo;
	}	
	
	/**
	 * 尝试重新init framework
	 */
	public static void reStartInitFramework()
	{
		CBFramework.initialization(InitCyberPay.getApplication());
	}
	
	/**
	 * 向框架请求业务包
	 * 
	 * @param hpmap
	 * @param act
	 * @return
	 */
	public static JSONObject request(HashMap hpmap, String act) {

		// A null map gives null. A non-String key makes the cast throw ClassCastException, which
		// is caught below and also gives null.
		if (hpmap == null) {
			return null;
		}

		JSONObject jsonObj = null;
		try {
			jsonObj = new JSONObject();
			for (Iterator i = hpmap.keySet().iterator(); i.hasNext();) {
				String key = (String) i.next();
				jsonObj.put(key, hpmap.get(key));
			}
		} catch (Exception e) {
			return null;
		}

		return request(jsonObj, act);
	}

	
	
	/**
	 * 向框架请求业务包
	 * 
	 * @param jsonObj
	 * @param act
	 * @return
	 */
	public static JSONObject request(JSONObject jsonObj, String act) {

		JSONObject result = null;
		try {
			// The act value is appended as-is to the cbframework.do path.
			result = sendBusinessRequest("cbframework.do?act=" + act, jsonObj);
		} catch (Exception e) {
			LoggerUtil.exception(e);
	    }		
		return result;
	}
	
	/**
	 * 大小额联合登录
	 * 
	 * @param jsonObj
	 * @param serviceId
	 * @return
	 */
	public static JSONObject requestBL(JSONObject jsonObj, String serviceId) {

		JSONObject result = null;
		try {
			// Same flow as request, but against the commBfLgRequest.do path keyed by serviceId.
			result = sendBusinessRequest("commBfLgRequest.do?serviceId=" + serviceId, jsonObj);
		} catch (Exception e) {
			LoggerUtil.exception(e);
		}
		return result;
	}
	
	/**
	 * 他行卡支付
	 * @param jsonObj
	 * @param serviceId
	 * @return
	 */
	public static JSONObject requestOtherBankCardPayBL (JSONObject jsonObj, String serviceId) {
		JSONObject result = null;
		try {
			// Same flow again, against the nonCiticCardPay.do path.
			result = sendBusinessRequest("nonCiticCardPay.do?serviceId=" + serviceId, jsonObj);
		} catch (Exception e) {
			LoggerUtil.exception(e);
		}
		return result;		
	}


	/**
	 * 发送请求并接收响应
	 * 
	 * @param request_code
	 * @param requestJson
	 * @return
	 */
    private static JSONObject sendBusinessRequest( String request_code, JSONObject requestJson )
	{
        // 添加CJ2.0标记
		try
		{

			// Adds these two keys to the caller's own JSONObject before sending. A null
			// requestJson throws NullPointerException here, which the catch turns into a null
			// result.
			requestJson.put("_CLIENT_PACKAGENAME", CBFramework.getApplication()
					.getPackageName());
			requestJson
					.put("_CLIENT_PACKAGEVERSION",
							CBAppUtil.getAppVersionName() + "-CJ2.0.0");

			CBComPackage com_package = CBCommunicationHelper.businessRequest(
					request_code, requestJson);

			if (com_package != null) {
				// The business bytes of the reply are decoded as UTF-8. An empty body gives null,
				// and text that is not JSON throws JSONException, which is caught below.
				String temp = new String(com_package.getDataPackage()
						.getBusiness(), "UTF-8");
				if (!Util.isEmpty(temp)) {
					return new JSONObject(temp);
				} else {
					return null;
				}
			}
		} catch (Exception e) {
			LoggerUtil.exception(e);
		}
		
		// Reached when no package came back or when any step above threw.
		return null;
   }
	
	/**
	 * 已登录返回true、未登录返回false
	 * @return
	 */
	public static boolean  userIsLogin() {
		int code = CBFramework.getSessionState();
		// Only STATE_LOGIN counts as logged in. Every other state returns false.
		return code == CBSessionManager.STATE_LOGIN ;
	}
}
