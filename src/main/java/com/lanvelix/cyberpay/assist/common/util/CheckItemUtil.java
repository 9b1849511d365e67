/*
 * Validates payment form input: trade password, SMS code, mobile number, CVN2 and card expiry.
 * Each check returns true when the input is accepted. Otherwise it shows a one-button warning
 * dialog and returns false. The conditions are tested in order, and the first one that fails picks
 * the message.
 */
package com.lanvelix.cyberpay.assist.common.util;

import android.content.Context;
import android.text.TextUtils;

import com.lanvelix.cbframework.R;
import com.lanvelix.cyberpay.assist.model.CheckVercodeInfo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @Description: 校验工具类，包括校验交易密码，安全码等
 * 
 */
public class CheckItemUtil {

	/**
	 * 检验交易密码是否合法
	 * 
	 * @param context
	 * @param tipsMsg
	 * @param password
	 * @return
	 */
	public static boolean checkPassword(Context context, String tipsMsg, String password) {
		if (TextUtils.isEmpty(tipsMsg)) {
			DialogCreater.showOneBtnDialogForWranWithImg(context, "请输入银行卡交易密码！");
			return false;
		}  else if(password.length()<6){
			DialogCreater.showOneBtnDialogForWranWithImg(context, "银行卡交易密码有误，请重新输入！");
			return false;
		}
		return true;
	}

	/**
	 * 检验验证码是否合法
	 * 
	 * @param context
	 * @param vercode
	 * @return
	 */
	public static boolean checkVecode(Context context, String vercode) {
		
		String errMsg = "";
		
		// A verification ID must already be stored in CheckVercodeInfo before the typed code is
		// checked at all.
		if (TextUtils.isEmpty(CheckVercodeInfo.getInstance().getVercodeID())) {
			errMsg = "请先获取验证码！";
		} else if(TextUtils.isEmpty(vercode)) {
			errMsg = "请输入验证码！";
		} else {
			// matches() needs the whole input to be exactly six digits: "123456" passes, while
			// "12345" and "1234567" fail.
			Pattern p = Pattern.compile("[0-9]{6}"); 
			Matcher m = p.matcher(vercode); 
			if(m.matches()){
				return true;
			} else {
				errMsg = "您输入的验证码有误，请重新输入。";
			}
		}
		
		DialogCreater.showOneBtnDialogForWranWithImg(context, errMsg);
		return false;
		
	}	
	
	/**
	 * 检验手机号是否合法
	 * 
	 * @param context
	 * @param mobile
	 * @return
	 */
	public static boolean checkMobile(Context context, String mobile) {
		
		String errMsg = "";
		
		if (TextUtils.isEmpty(mobile)) {
			errMsg = context.getString(R.string.cyberpay_pay_error_mobilenull);
		}  else if(!mobile.startsWith("1") || mobile.length()<11){
			errMsg = context.getString(R.string.cyberpay_pay_error_mobilefalse);
		} else {
			return true ;
		}
		DialogCreater.showOneBtnDialogForWranWithImg(context, errMsg);
		return false;
	}

	/**
	 * 检验安全码是否合法
	 * 
	 * @param context
	 * @param signatureDigits
	 * @param cvn2
	 * @return
	 */
	public static boolean checkCVN2(Context context, String signatureDigits, String cvn2) {
		
		if (TextUtils.isEmpty(signatureDigits)) {
			DialogCreater.showOneBtnDialogForWranWithImg(context, "请按提示输入信用卡背面签名栏后三位数字！");
			return false;
		}

		// A null cvn2 throws NullPointerException here, since only signatureDigits was tested for
		// emptiness.
		if (cvn2.length() < 3) {
			DialogCreater.showOneBtnDialogForWranWithImg(context, "CVN2错误，请重新输入！");
			return false;
		}
		
		// Anchored at both ends, so find() acts as a full match: "123" and "1234" pass, "12a"
		// fails.
		Pattern p = Pattern.compile("^[0-9]*$"); 
		Matcher m = p.matcher(cvn2); 
		if(!m.find()){
			DialogCreater.showOneBtnDialogForWranWithImg(context, "CVN2错误，请重新输入！");
			return false;
		}
		
		return true;
	}
	
	/**
	 * 检验信用卡有效期是否合法
	 * 
	 * @param context
	 * @param validDate
	 * @return
	 */
	public static boolean checkValidDate(Context context, String validDate) {
		try {
			if (Util.isEmpty(validDate)) {
				DialogCreater.showOneBtnDialogForWranWithImg(context, "请按提示输入信用卡有效期！");
				return false;
			} else if (validDate.length() != 4) {
				DialogCreater.showOneBtnDialogForWranWithImg(context, "请按提示输入信用卡有效期！");
				return false;
			} else {
				// Input is MMYY: for "0826", month is "08" and year is "26".
				String month = validDate.substring(0, 2);
				String year = validDate.substring(2);
				if(month.startsWith("00") || year.startsWith("00")) {
					DialogCreater.showOneBtnDialogForWranWithImg(context, "请按提示输入信用卡有效期！");
					return false;
				} else if(month.endsWith("00") || year.endsWith("00")) {
					DialogCreater.showOneBtnDialogForWranWithImg(context, "请按提示输入信用卡有效期！");
					return false;
				} else if (month.length() == 2 && year.length() == 2) {
					// Rejects a month over 12, a year under 12, or a month not below the year. For
					// example, "0826" passes (8 < 26), "1210" fails because 10 < 12, and "1212"
					// fails because 12 >= 12.
					if (Integer.parseInt(month) > 12) {
						DialogCreater.showOneBtnDialogForWranWithImg(context, "请按提示输入信用卡有效期！");
						return false;
					} else if (Integer.parseInt(year) < 12) {
						DialogCreater.showOneBtnDialogForWranWithImg(context, "请按提示输入信用卡有效期！");
						return false;
					} else if (Integer.parseInt(month) >= Integer
							.parseInt(year)) {
						DialogCreater.showOneBtnDialogForWranWithImg(context, "请按提示输入信用卡有效期！");
						return false;
					}
					return true;
				} else {
					DialogCreater.showOneBtnDialogForWranWithImg(context, "请按提示输入信用卡有效期！");
					return false;
				}
			}
		} catch (Exception e) {
			// Non-numeric input such as "ab26" makes parseInt throw and ends here with the same
			// message.
			DialogCreater.showOneBtnDialogForWranWithImg(context, "请按提示输入信用卡有效期！");
			return false;
		}
	}
	
	
}
