/*
 * Holds the payment flow's shared state in public static fields that any class can read or
 * overwrite. This includes the current order and merchant ids, the SMS validation id, card
 * details, the pay response, feature flags, the keypad timeout as a string, foreground status and
 * the merchant-supplied phone number. Values last for the life of the process until some code
 * reassigns them.
 */
package com.lanvelix.cyberpay.assist.common;

import com.lanvelix.cyberpay.assist.main.CyberPayListener;
import com.lanvelix.cyberpay.assist.model.CardInfo;

/**
 * 全局参数
 */
public class Parameters {

	/** 当前订单的id **/
	public static String CurrentOrderNo = "";
	
	/** 当前订单的商户id **/
	public static String CurrentOrderMerID = "";
	
	/** 本次短信验证码交易的验证ID */
	public static String CurrentSmsValidID = "";
	
	/**保存小额协议支付卡面信息**/
	public static CardInfo CurrentCardInfo = null;

	/** 支付的信用卡安全码 验证需要传入 **/
	public static String PayCardSecurity = "";

	/** 界面返回值 **/
	public static String payResponse;

	/** 是否开通小额支付 */
	public static boolean isOpenSmallPay = false;

	/**使用绑定信用卡号支付 默认是true**/
	public static boolean isAddCommonCards = true;

	/** 密码键盘超时时间 **/
	public static String timeout = "3";

	/** 上次使用的信用卡 **/
	public static CardInfo lastCard = null;

	/** 是否进入添加新卡menu **/
	public static boolean isEditCardNo = false ;

	/**应用是否在前台**/
	public static boolean appOnForeground = true;
	
	/**应用在后台的时间**/
    public static long appExitTime ;
    
    /**商户入参手机号**/
    public static String phoneNumber ;
    
    /**
     * Has no initializer, so it stays null until some code assigns a listener.
     */
    public static CyberPayListener mCyberPayListener ;
	
}
