/*
 * Drives the first screen of a card payment for one order, chaining background requests whose
 * results come back to the UI thread as numbered messages. startMainView sends PECPMINF; success
 * (204) loads the order with PECPCODQ; a payable order (200) asks GetSystemInfoUtils for system
 * parameters; 10000 then either fetches the last used card with PECPVISQ (201) or builds the views
 * directly. After that, the pay button and the limit link validate the card number and send
 * PECPQRCI, whose result (202 or 203) is checked against card flags and limits before
 * CyberPayCardActivity or QueryLimitMoneyDialog opens. State is shared through the static
 * Parameters fields, the OrderInfo singleton and the responseInfo field.
 */
package com.lanvelix.cyberpay.assist.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvelix.cbframework.CBFramework;
import com.lanvelix.cbframework.R;
import com.lanvelix.cyberpay.assist.common.Parameters;
import com.lanvelix.cyberpay.assist.common.manager.FrameworkManager;
import com.lanvelix.cyberpay.assist.common.util.DialogCreater;
import com.lanvelix.cyberpay.assist.common.util.DialogWrap;
import com.lanvelix.cyberpay.assist.common.util.LoggerUtil;
import com.lanvelix.cyberpay.assist.common.util.ProgressDialogCreater;
import com.lanvelix.cyberpay.assist.common.util.ThreadUtil;
import com.lanvelix.cyberpay.assist.common.util.Util;
import com.lanvelix.cyberpay.assist.common.util.bussness.GetSystemInfoUtils;
import com.lanvelix.cyberpay.assist.model.CardInfo;
import com.lanvelix.cyberpay.assist.model.OrderInfo;
import com.lanvelix.cyberpay.assist.model.ResponseInfo;
import com.lanvelix.cyberpay.assist.ui.custom.CardNoInputWatcher;
import com.lanvelix.cyberpay.assist.ui.view.QueryLimitMoneyDialog;

import java.math.BigDecimal;

import org.json.JSONObject;

public class CyberPayMainActivity extends CyberPayBaseActivity {

	/**
	 * Assigned in startMainView, so the listeners and dialogs that use it depend on that method
	 * having run first.
	 */
	private Context context = null;

	/**
	 * 响应
	 */
	ResponseInfo responseInfo = null;

	/**
	 * 银行卡文本框
	 */
	EditText cardNoEdit = null;

	/**
	 * 是否展开订单信息
	 */
	boolean expanded = false;

	/**
	 * 清除卡号按钮
	 */
	ImageView clearCardNoView = null;

	/**
	 * Created in initViews; the clear button and the last-card prefill switch its formatting on
	 * and off.
	 */
	CardNoInputWatcher cardNoWatcher = null;

	/**
	 * 查看控支银行列表事件监听
	 */
	View.OnClickListener supportBankClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Opens the supported-bank list without sending any request.
			startActivity(new Intent(context, SupportBankListActivity.class));
		}
	};

	/**
	 * 查询限额事件监听
	 */
	View.OnClickListener limitMoneyClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// validateCardNo has already shown an error dialog when it returns an empty string, so
			// this method just stops.
			String cardNo = validateCardNo();
			if (TextUtils.isEmpty(cardNo)) {
				return;
			}
			requestCardInfo(cardNo, true);
		}
	};

	/**
	 * 根据卡号信息请求响应的控支银行信息
	 * 
	 * @param cardNo
	 * @param limitQueryOnly
	 *            只是额度查询
	 */
	final void requestCardInfo(final String cardNo, final boolean limitQueryOnly) {
		// The progress dialog is shown on the calling thread before the worker starts; every
		// handler case that answers this request (202, 203, 4002, 4003) hides it.
		ProgressDialogCreater.showProgressDialog(CyberPayMainActivity.this);
		LoggerUtil.warn("requestCardInfo", "requestCardInfo");
		ThreadUtil.run(new Runnable() {

			@Override
			public void run() {
				try {
					// responseInfo is shared by all the background requests; each one replaces it
					// so that a failure reports this call's result and not an older one.
					if (responseInfo != null) {
						responseInfo = null;
					}
					responseInfo = new ResponseInfo();
					JSONObject requestInfo = new JSONObject();
					JSONObject response;
					requestInfo.put("CSTNO", "");

					LoggerUtil.warn("String accno:", "" + cardNo);

					// A number containing '*' is sent under ACCNO-encrypt, using
					// Util.getCardNoTag's result; any other number is sent under ACCNO with its
					// spaces removed, so "6222 0200 1234" goes out as "62220200 1234" without the
					// space.
					if (cardNo.indexOf("*") != -1) {
						requestInfo.put("ACCNO-encrypt", Util.getCardNoTag(cardNo));
					} else {
						requestInfo.put("ACCNO", cardNo.replaceAll(" ", ""));
					}
					requestInfo.put("PAYCHANNEL", "08");
					requestInfo.put("MERID", Parameters.CurrentOrderMerID);
					requestInfo.put("QRYUPFLAG", "1");
					// The risk level comes from the order that requestOrderInfo stored, so this
					// request needs that step to have succeeded first.
					requestInfo.put("RISKLEVEL", OrderInfo.getInstance().getOrderRiskLevel());
					LoggerUtil.warn("requestCardInfo request:", "" + requestInfo.toString());
					response = FrameworkManager.requestBL(requestInfo, "PECPQRCI");
					LoggerUtil.warn("requestCardInfo response:", "" + response);
					responseInfo = FrameworkManager.getResponseInfo(response);

					if (responseInfo.isSuccsess()) {
						CardInfo card = new CardInfo();
						card.setCSTNO("");
						// ACCNO is taken from the response, while ACCNONOTAG keeps the number
						// exactly as it was passed in.
						card.setACCNO(Util.getjsonObj(response, "ACCNO"));
						card.setACCNONOTAG(cardNo);
						card.setCARDTYPE(Util.getjsonObj(response, "CARDTYPE"));
						card.setBANKNO(Util.getjsonObj(response, "BANKNO"));
						card.setBANKNAME(Util.getjsonObj(response, "BANKNAME"));
						card.setUpFLAG(Util.getjsonObj(response, "UPFLAG"));
						card.setSIGNFLAG(Util.getjsonObj(response, "SIGNFLAG"));
						card.setCheckFlag(Util.getjsonObj(response, "CHECKFLAG"));
						card.setDAYTRANAMT(Util.getjsonObj(response, "DAYTRANAMT"));
						card.setCtoc_DayLimitMoney(Util.getjsonObj(response, "C2CDAYTRANAMT"));
						card.setBankType(Util.getjsonObj(response, "BANKTYPE"));
						card.setBankImgName(Util.getjsonObj(response, "BANKIMGNAME"));
						card.setIbsbankno(Util.getjsonObj(response, "IBSBANKNO"));
						card.setPayTaxi_AccDaySumAmt(Util.getjsonObj(response, "ACCDAYSUMAMT"));
						// The flag chooses the message: 203 leads only to the limit dialog, and
						// 202 runs the full card and limit checks before the card page opens.
						if (limitQueryOnly) {
							Message msg = handler.obtainMessage();
							msg.what = 203;
							msg.obj = card;
							handler.sendMessage(msg);
						} else {
							Message msg = handler.obtainMessage();
							msg.what = 202;
							msg.obj = card;
							handler.sendMessage(msg);
						}
						return;
					}
				} catch (Exception e) {
					LoggerUtil.exception(e);
				}

				// This is reached when the response is not a success or when anything above
				// throws; the matching 4002 or 4003 case shows responseInfo as an error.
				if (limitQueryOnly) {
					sendMsg(4003, responseInfo);
				} else {
					sendMsg(4002, responseInfo);
				}
			}
		});
	}

	/**
	 * 请求上一次使用的银行卡信息
	 */
	private void requestLastCardInfo() {
		// No progress dialog is shown here, because case 10000 shows one just before it calls this
		// method.
		ThreadUtil.run(new Runnable() {

			@Override
			public void run() {
				try {
					if (responseInfo != null) {
						responseInfo = null;
					}
					responseInfo = new ResponseInfo();
					JSONObject requestInfo = new JSONObject();
					JSONObject response;
					requestInfo.put("WEBADDR", CBFramework.getBindKey());
					requestInfo.put("PAYCHANNEL", "08");
					LoggerUtil.warn("lastcardinfo request", requestInfo.toString());
					// SECURITY is added after the log call, so the logged request leaves it out.
					requestInfo.put("SECURITY", Parameters.PayCardSecurity);
					response = FrameworkManager.requestBL(requestInfo, "PECPVISQ");
					LoggerUtil.warn("lastcardinfo response", "" + response);
					responseInfo = FrameworkManager.getResponseInfo(response);

					if (responseInfo.isSuccsess()) {
						String accno = Util.getjsonObj(response, "ACCNO");
						// When the server returns no account number, the trusted-card token is
						// cleared so that validateCardNo reads the typed number and not
						// Parameters.lastCard.
						if (!TextUtils.isEmpty(accno)) {
							Parameters.lastCard = new CardInfo();
							Parameters.lastCard.setACCNO(accno);
							Parameters.lastCard.setBANKNAME(Util.getjsonObj(response, "BANKNAME"));
							Parameters.lastCard.setBANKNO(Util.getjsonObj(response, "BANKNO"));
							Parameters.lastCard.setCARDTYPE(Util.getjsonObj(response, "CARDTYPE"));
							Parameters.lastCard.setMOBILE(Util.getjsonObj(response, "MOBILE"));
						} else {
							Parameters.PayCardSecurity = "";
						}
						// On success, 201 is sent whether or not a card was found, and initViews
						// then runs either way.
						handler.sendEmptyMessage(201);
						return;
					}
				} catch (Exception e) {
					LoggerUtil.exception(e);
				}
				sendMsg(4001, responseInfo);
			}
		});
	}

	/**
	 * 请求订单信息
	 */
	private void requestOrderInfo() {
		// Loads the order named by Parameters.CurrentOrderMerID and CurrentOrderNo into the
		// OrderInfo singleton.
		ThreadUtil.run(new Runnable() {

			@Override
			public void run() {
				try {
					if (responseInfo != null) {
						responseInfo = null;
					}
					responseInfo = new ResponseInfo();
					JSONObject requestInfo = new JSONObject();
					JSONObject response;
					requestInfo.put("MERID", Parameters.CurrentOrderMerID);
					requestInfo.put("ORDERNO", Parameters.CurrentOrderNo);
					LoggerUtil.warn("getorderrequest:", "" + requestInfo.toString());
					response = FrameworkManager.requestBL(requestInfo, "PECPCODQ");
					LoggerUtil.warn("getorderresponse:", "" + response);
					responseInfo = FrameworkManager.getResponseInfo(response);

					if (responseInfo.isSuccsess()) {
						// The singleton is cleared first so that no field from an earlier order
						// stays behind.
						OrderInfo.getInstance().clearOrder();
						OrderInfo.getInstance().setOrderMerID(Util.getjsonObj(response, "MERID"));
						OrderInfo.getInstance().setOrderMerjnlno(Util.getjsonObj(response, "MERJNLNO"));
						OrderInfo.getInstance().setOrderNumber(Util.getjsonObj(response, "ORDERNO"));
						OrderInfo.getInstance().setOrderMerShortName(Util.getjsonObj(response, "MERSHORTNM"));
						OrderInfo.getInstance().setOrderMoney(Util.getjsonObj(response, "ORDERAMT"));
						OrderInfo.getInstance().setOrderGoodToPeople(Util.getjsonObj(response, "ORDERBNF"));
						OrderInfo.getInstance().setOrderSupportCardType(Util.getjsonObj(response, "SUPPTCARDTYPE"));
						OrderInfo.getInstance().setOrderRiskLevel(Util.getjsonObj(response, "RISKLEVEL"));
						OrderInfo.getInstance().setOrderArrivalDate(Util.getjsonObj(response, "ARRIVALDATE"));
						OrderInfo.getInstance().setOrderArrivalTime(Util.getjsonObj(response, "ARRIVALTIME"));
						OrderInfo.getInstance().setOrderSTT(Util.getjsonObj(response, "STT"));
						// Message 200 starts the order-status check in bussnessHandlerMassage.
						handler.sendEmptyMessage(200);
						return;
					}
				} catch (Exception e) {
					LoggerUtil.exception(e);
				}
				sendMsg(4000, responseInfo);
			}
		});
	}

	/**
	 * 构建订单信息
	 */
	private void initViews() {

		((TextView) findViewById(R.id.id_common_header_txt_title)).setText(R.string.cyberpay_app_name);
		((TextView) findViewById(R.id.id_txt_order_document)).setText(OrderInfo.getInstance().getOrderGoodToPeople());

		// The amount is wrapped by Util.getColorString, given "元" and inserted into the
		// cyberpay_pay_money string, then rendered through Html.fromHtml.
		TextView payMoness = (TextView) findViewById(R.id.id_txt_order_paymoney);
		payMoness.setText(Html.fromHtml(getString(R.string.cyberpay_pay_money, Util.getColorString("#FE7609",
				OrderInfo.getInstance().getOrderMoney())
				+ "元")));

		((TextView) findViewById(R.id.id_txt_order_mername)).setText(OrderInfo.getInstance().getOrderMerShortName());
		((TextView) findViewById(R.id.id_txt_order_orderno)).setText(OrderInfo.getInstance().getOrderNumber());
		((TextView) findViewById(R.id.id_txt_order_time)).setText(OrderInfo.getInstance().getOrderArrivalDate() + " "
				+ OrderInfo.getInstance().getOrderArrivalTime());

		// Each tap flips expanded, swaps the arrow icon and shows or hides the order-detail rows.
		final ImageView view = (ImageView) findViewById(R.id.id_img_order_button);

		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				expanded = !expanded;
				view.setImageResource(expanded ? R.drawable.cyberpay_up : R.drawable.cyberpay_down);
				setOrderInfoVisible(expanded);
			}
		});

		// Applies the starting state; expanded begins false, so the detail rows start hidden.
		setOrderInfoVisible(expanded);

		cardNoEdit = (EditText) findViewById(R.id.id_edt_bankcard_no);
		clearCardNoView = (ImageView) findViewById(R.id.id_clear_cardno);
		// The watcher gets the clear button as well as the field it listens to.
		cardNoWatcher = new CardNoInputWatcher(cardNoEdit, clearCardNoView);
		cardNoEdit.addTextChangedListener(cardNoWatcher);
		// Any focus change, gained or lost, sets Parameters.isEditCardNo back to false;
		// validateCardNo and case 202 both read this flag.
		cardNoEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (Parameters.isEditCardNo) {
					Parameters.isEditCardNo = false;
				}
			}
		});

		clearCardNoView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cardNoEdit.setText("");
				// Clearing the field turns input formatting back on after the last-card prefill
				// turned it off.
				cardNoWatcher.setOpenFormatInput(true);
			}
		});

		if (Parameters.lastCard != null) {
			try {
				// Formatting is turned off before the text is set, so the watcher leaves the bank
				// name, card type and last four digits unchanged.
				cardNoWatcher.setOpenFormatInput(false);
				String accno = Util.getCardNo(Parameters.lastCard.getACCNO());
				// An account string shorter than four characters makes substring throw; the catch
				// logs it and the field stays empty.
				cardNoEdit.setText(Parameters.lastCard.getBANKNAME() + Util.getCardTypeName(Parameters.lastCard.getCARDTYPE()) + accno.substring(accno.length()-4));
			} catch (Exception e) {
				LoggerUtil.exception(e);
			}
		}

		TextView textView = (TextView) findViewById(R.id.txt_supportbanklist);
		textView.setText(Html.fromHtml("<u>" + getString(R.string.cyberpay_moresupportbank) + "</u>"));
		textView.setOnClickListener(supportBankClickListener);

		textView = (TextView) findViewById(R.id.txt_limitmoney);
		textView.setText(Html.fromHtml("<u>" + getString(R.string.cyberpay_checktopmoney) + "</u>"));
		textView.setOnClickListener(limitMoneyClickListener);

		// The pay button runs the same validation as the limit link but asks requestCardInfo for
		// the full pay path (202).
		Button payButton = (Button) findViewById(R.id.id_btn_footer_green);
		payButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String cardNo = validateCardNo();
				if (TextUtils.isEmpty(cardNo)) {
					return;
				}

				requestCardInfo(cardNo, false);
			}
		});
	}

	/**
	 * Checks the card's flags in a fixed order and shows the dialog for the first rule that fails,
	 * so there is at most one dialog per call. It returns true only when UPFLAG is "1", BANKTYPE
	 * is not "03", SIGNFLAG is neither "1" nor "2", and Util.getCardType maps CARDTYPE to "01" or
	 * "02".
	 */
	private boolean checkCardAvailable(CardInfo card) {
		boolean filter = true;
		if (!"1".equals(card.getUpFLAG())) {
			DialogCreater.showOneBtnDialogForWranWithImg(context,
					"此银行卡需要开通银联无卡支付才能进行支付。请您去发卡行柜台或网银进行开通。");
			filter = false;
		} else if ("03".equals(card.getBankType())) {
			DialogCreater.showOneBtnDialogForWranWithImg(context,
					"暂不支持此银行卡。请换银行卡重试。");
			filter = false;
		} else if ("2".equals(card.getSIGNFLAG())) {
			DialogCreater.showOneBtnDialogForWranWithImg(context,
					"此银行卡已被其他账号设置为常用银行卡，无法使用。请换银行卡重试。");
			filter = false;
		} else if ("1".equals(card.getSIGNFLAG())) {
			DialogCreater.showOneBtnDialogForWranWithImg(context,
					"此银行卡已被当前账号或其他账号设置为常用银行卡，无法使用。请换银行卡重试。");
			filter = false;
		} else {
			String cardType = Util.getCardType(card.getCARDTYPE());
			if (!("02".equals(cardType) || "01".equals(cardType))) {
				DialogCreater.showOneBtnDialogForWranWithImg(context,
						"暂不支持此银行卡。请换银行卡重试。");
				filter = false;
			}
		}

		return filter;
	}

	/**
	 * 校验额度
	 * 
	 * @return 是否超限
	 */
	private static boolean isOverLimit(String orderAmt, String orderRisklevel, CardInfo card) {
		// Runs two checks in turn. The first uses system limits for the order's risk level against
		// DAYTRANAMT; the second runs only when Util.getIsOverride returns "0", and uses the
		// card's own limits against ACCDAYSUMAMT. Any exception, such as an amount that does not
		// parse, falls through to return true, so the payment is treated as over the limit.
		LoggerUtil.warn("checkLimitMoney", "checkLimitMoney");
		try {
			BigDecimal bigMoney = null;// 即将消费的数额
			BigDecimal bigDAYTRANAMT = null;// 累计普通支付消费总额

			BigDecimal bigDifferenceMoney1 = null;// 累计普通支付消费总额与限额差值
			BigDecimal bigSINGLELMTAMT1 = null;// 单笔交易限额
			BigDecimal bigTOTALLMTAMT1 = null;// 累计限额
			BigDecimal bigAccDaySumAmt = null;// 已消费锁定的金额

			bigMoney = new BigDecimal(orderAmt);
			bigDAYTRANAMT = Util.getBigDecimal(card.getDAYTRANAMT());
			bigAccDaySumAmt = Util.getBigDecimal(card.getPayTaxi_AccDaySumAmt());
			bigSINGLELMTAMT1 = Util.getBigDecimal(Util.getSystemLimitMoney(0, orderRisklevel, card.getCARDTYPE()));
			bigTOTALLMTAMT1 = Util.getBigDecimal(Util.getSystemLimitMoney(1, orderRisklevel, card.getCARDTYPE()));
			LoggerUtil.warn("当前需要支付", "#" + bigMoney.toString());
			LoggerUtil.warn("普通支付已消费", "#" + bigDAYTRANAMT.toString());
			LoggerUtil.warn("已消费总和", "#" + bigAccDaySumAmt.toString());
			LoggerUtil.warn("日累计限额", "#" + bigTOTALLMTAMT1.toString());
			LoggerUtil.warn("单笔限额", "#" + bigSINGLELMTAMT1.toString());
			// Example: a daily limit of 5000 with 1000 already spent leaves 4000; an order of 500
			// passes when the single limit is at least 500, but an order of 4500 fails because it
			// exceeds the 4000 remaining.
			bigDifferenceMoney1 = bigTOTALLMTAMT1.subtract(bigDAYTRANAMT);
			LoggerUtil.warn("差值", "#" + bigDifferenceMoney1.toString());
			if (bigDifferenceMoney1.compareTo(BigDecimal.ZERO) < 0) {// 累计普通支付消费总额已消费超额
				return true;
			}
			// 则比较消费金额与日累计差值及单笔限额判定消费金额不能大于累计普通支付消费总额与日累计差值
			if (bigMoney.compareTo(bigDifferenceMoney1) > 0 || bigMoney.compareTo(bigSINGLELMTAMT1) > 0) {
				return true;// 超限
			}

			// Any other result from Util.getIsOverride accepts the amount after the first check
			// alone.
			if ("0".equals(Util.getIsOverride(orderRisklevel, card))) {
				BigDecimal bigSINGLELMTAMT2 = null;// 单笔交易限额
				BigDecimal bigTOTALLMTAMT2 = null;// 累计限额
				BigDecimal bigDifferenceMoney2 = null;// 累计普通支付消费总额与限额差值
				// When the card has no SINGLELMTAMT or TOTALLMTAMT, the system limit for its card
				// type with an empty risk level is used in its place.
				bigSINGLELMTAMT2 = Util.getBigDecimal(TextUtils.isEmpty(card.getSINGLELMTAMT()) ? Util
						.getSystemLimitMoney(0, "", card.getCARDTYPE()) : card.getSINGLELMTAMT());
				LoggerUtil.warn("单笔限额2", "#" + bigSINGLELMTAMT2.toString());
				bigTOTALLMTAMT2 = Util.getBigDecimal(TextUtils.isEmpty(card.getTOTALLMTAMT()) ? Util
						.getSystemLimitMoney(1, "", card.getCARDTYPE()) : card.getTOTALLMTAMT());
				LoggerUtil.warn("日累计限额2", "#" + bigTOTALLMTAMT2.toString());
				// This remaining amount is based on ACCDAYSUMAMT and not on DAYTRANAMT as in the
				// first check.
				bigDifferenceMoney2 = bigTOTALLMTAMT2.subtract(bigAccDaySumAmt);
				LoggerUtil.warn("差值2", "#" + bigDifferenceMoney2.toString());
				if (bigDifferenceMoney2.compareTo(BigDecimal.ZERO) < 0) {// 累计普通支付消费总额已消费超额超限
					return true;
				}
				// 则比较消费金额与日累计差值及单笔限额判定消费金额不能大于累计普通支付消费总额与日累计差值
				if (bigMoney.compareTo(bigDifferenceMoney2) > 0 || bigMoney.compareTo(bigSINGLELMTAMT2) > 0) {
					return true;// 超限
				} else {
					return false;// 不超限
				}
			} else {
				return false;
			}
		} catch (Exception e) {
			LoggerUtil.exception(e);
		}
		// Reached only after an exception.
		return true;
	}

	/**
	 * 回调支付结果并关闭支付页面
	 */
	private void finishPay(String stt) {
		// Reports the status code through Util.payResultCallback, then closes the pay activities
		// registered with addPayActivityToManagerList.
		Util.payResultCallback(stt);

		finishPayActivityFromManagerList(this);
	}

	/**
	 * 校验银行卡
	 * 
	 * @return 校验通过的卡号，否则为空串
	 */
	final String validateCardNo() {
		boolean filter = true;
		String cardNo = "";
		// With a trusted-card token and no pending edit, the stored last card's number is returned
		// without any format checks.
		if (!TextUtils.isEmpty(Parameters.PayCardSecurity) && !Parameters.isEditCardNo) {
			// 上一次使用的卡或者信任的卡中选择的卡不做处理
			cardNo = Util.trim(Parameters.lastCard.getACCNO());
			return cardNo;
		} else {
			// The typed text is trimmed but keeps its inner spaces; requestCardInfo removes them
			// before sending.
			cardNo = Util.trim(cardNoEdit.getText().toString().trim());

			if (TextUtils.isEmpty(cardNo)) {
				filter = false;
				DialogCreater.showOneBtnDialogForErrorWithImg(context,
						getString(R.string.cyberpay_error_input_cardno));
			} else if (cardNo.startsWith("0")) {
				// A number starting with "0" is rejected before its length is checked.
				filter = false;
				DialogCreater.showOneBtnDialogForErrorWithImg(context,
						getString(R.string.cyberpay_error_input_cardno_error));
			} else {
				String temp = cardNo.replaceAll(" ", "");
				// Spaces are removed only for counting: "6222 0212 3456" has 12 digits and is
				// rejected, while 13 to 19 digits pass.
				if (temp.length() < 13 || temp.length() > 19) {
					filter = false;
					DialogCreater.showOneBtnDialogForErrorWithImg(context,
							getString(R.string.cyberpay_error_input_cardno_count_error));
				}
			}
		}
		// An empty result means a dialog has already been shown.
		return filter ? cardNo : "";
	}

	/**
	 * 根据expanded决定订单信息的可见性
	 * 
	 * @param visible
	 */
	private void setOrderInfoVisible(boolean visible) {
		((LinearLayout) findViewById(R.id.id_linear_order_mername)).setVisibility(visible ? View.VISIBLE : View.GONE);
		((LinearLayout) findViewById(R.id.id_linear_order_orderno)).setVisibility(visible ? View.VISIBLE : View.GONE);
		((LinearLayout) findViewById(R.id.id_linear_order_time)).setVisibility(visible ? View.VISIBLE : View.GONE);
		// This separator is located as a plain View, unlike the other rows.
		findViewById(R.id.id_linear_split_line).setVisibility(visible ? View.VISIBLE : View.GONE);
		((TextView) findViewById(R.id.id_txt_order_tips)).setVisibility(visible ? View.VISIBLE : View.GONE);
		((TextView) findViewById(R.id.id_txt_order_tips2)).setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * Handles the message codes posted to handler by the background requests and by
	 * GetSystemInfoUtils. Cases that fail show an error dialog; the ones wired to
	 * errorDialogListener end the payment when their button is pressed.
	 */
	@Override
	public boolean bussnessHandlerMassage(final Message msg) {
		ResponseInfo info;
		try {
			switch (msg.what) {
			case 202:
				ProgressDialogCreater.hideProgressDialog();
				boolean checked = false;
				CardInfo card = (CardInfo) msg.obj;
				// The card page opens only when the card passes the availability check and is
				// within the limits; a card over the limit gets a dialog whose OK button leads to
				// the supported-bank list.
				if (checkCardAvailable(card)) {
					if (isOverLimit(OrderInfo.getInstance().getOrderMoney(), OrderInfo
							.getInstance().getOrderRiskLevel(), card)) {
						DialogWrap dialog = new DialogWrap(context);
						dialog.setIcon(R.drawable.cyberpay_popup_warn);
						dialog.setMessage(getString(R.string.cyberpay_pay_limitquery_cardmoney_dialog));

						dialog.setOKButton(R.string.cyberpay_common_ok, R.drawable.cyberpay_btn_green_big,
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										dialog.dismiss();
										View.OnClickListener supportBankClickListener = new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												startActivity(new Intent(context, SupportBankListActivity.class));
											}
										};
										supportBankClickListener.onClick(null);
									}
								});
						dialog.show();
					} else {
						checked = true;
					}
				}

				if (checked) {
					// When the card came from the trusted last-card path, its mobile number is
					// copied from Parameters.lastCard, since PECPQRCI's result is not read for
					// MOBILE.
					if (!TextUtils.isEmpty(Parameters.PayCardSecurity) && !Parameters.isEditCardNo) {
						card.setMOBILE(Parameters.lastCard.getMOBILE());
					}
					Intent intent = new Intent();
					intent.setClass(CyberPayMainActivity.this, CyberPayCardActivity.class);
					intent.putExtra("card", card);
					startActivity(intent);
				}

				return true;
			case 203:
				ProgressDialogCreater.hideProgressDialog();
				CardInfo card1 = (CardInfo) msg.obj;
				// The limit-only path shows its dialog only for cards that pass the same
				// availability rules.
				if (checkCardAvailable(card1)) {
					new QueryLimitMoneyDialog(context, card1).show();
				}
				return true;
			// Card-lookup failures show the error without errorDialogListener, so the user stays
			// on this page and can try again.
			case 4002:
			case 4003:
				ProgressDialogCreater.hideProgressDialog();
				info = (ResponseInfo) msg.obj;
				DialogCreater.showOneBtnDialogForErrorWithImg(context, info.toString());
				return true;
			case 200:
				// 订单信息
				String stt = OrderInfo.getInstance().getOrderSTT();
				// The status is payable when it contains "00" or "03" as a substring; otherwise
				// "01" gives the in-progress message, "02" the already-paid message, and anything
				// else, including an empty value, the timeout message.
				boolean sttValidate = true;
				if (!(!TextUtils.isEmpty(stt) && (stt.indexOf("00") != -1 || stt
						.indexOf("03") != -1))) {
					sttValidate = false;
				}

				// Only the rejected path hides the progress dialog; the payable path leaves it
				// shown while the next request runs.
				if (!sttValidate) {// 如果是不能支付的状态则提示
					ProgressDialogCreater.hideProgressDialog();
					String message = "";
					stt = OrderInfo.getInstance().getOrderSTT();
					if (!TextUtils.isEmpty(stt) && stt.indexOf("01") != -1) {
						message = "处理中,请稍候。";
					} else if (!TextUtils.isEmpty(stt) && stt.indexOf("02") != -1) {
						message = "此订单已支付成功，请不要重复支付。";
					} else {
						message = "支付交易超时，请查询交易明细或稍后再试。";
					}
					DialogCreater.showOneBtnDialogForErrorWithImg(context, message, errorDialogListener);
				} else {
					// 获取费率
					new GetSystemInfoUtils().requestSystemParameters(handler, OrderInfo.getInstance().getOrderRiskLevel());
				}

				return true;
			// Swaps in a new progress dialog before the order request, which reports back as 200
			// or 4000.
			case 204:
				ProgressDialogCreater.hideProgressDialog();
				LoggerUtil.warn("requestOrderInfo", "requestOrderInfo");
				ProgressDialogCreater.showProgressDialog(this);
				requestOrderInfo();
				return true;
			// With a trusted-card token, building the views waits until requestLastCardInfo
			// answers with 201; without one, the views are built right away.
			case 10000:
				// 系统参数初始化完成，有信任卡时先获取上一次使用的卡
				ProgressDialogCreater.hideProgressDialog();
				if (!TextUtils.isEmpty(Parameters.PayCardSecurity)) {
					ProgressDialogCreater.showProgressDialog(context);
					requestLastCardInfo();
					return true;
				}
				initViews();
				break;
			case 201:
				ProgressDialogCreater.hideProgressDialog();
				initViews();
				break;
			// Failures during order and startup loading show the error, and the dialog's button
			// ends the payment through errorDialogListener.
			case 4000:
			case 4001:
			case 4004:
			case 10001:
				ProgressDialogCreater.hideProgressDialog();
				info = (ResponseInfo) msg.obj;
				DialogCreater.showOneBtnDialogForErrorWithImg(context, info.toString(), errorDialogListener);
				return true;
			default:
				break;
			}

		} catch (Exception e) {
			LoggerUtil.exception(e);
		}
		// Cases that break out of the switch, and any exception, also end up returning true.
		return true;
	}

	/**
	 * Ends the payment with status "02" once an error dialog from the loading steps is dismissed.
	 */
	private View.OnClickListener errorDialogListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			finishPay("02");
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LoggerUtil.warn("mainpayoncreate", "mainpayoncreate");

		// Only the layout is set here; views are filled in later by initViews, after the loading
		// messages.
		setContentView(R.layout.cyberpay_mainpay_layout);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back finishes the payment with status "03" and consumes the key; if finishPay throws,
		// the key goes to the superclass instead.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			try {
				finishPay("03");
				return true;
			} catch (Exception e) {
				LoggerUtil.exception(e);
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void startMainView() {
		super.startMainView();
		// context must be set before any listener or dialog that uses it can run.
		context = this;

		addPayActivityToManagerList(CyberPayMainActivity.this);

		// The previous session's last card is cleared so that initViews prefills only a card
		// fetched during this session.
		Parameters.lastCard = null;

		Intent intent = getIntent();
		if (intent == null) {
			finishPay("02");
		} else {
			// The "data" extra must be JSON holding MERID and ORDERNO; when parsing fails, both
			// order fields are set to empty strings.
			String data = intent.getStringExtra("data");
			try {
				JSONObject json = new JSONObject(data);
				Parameters.CurrentOrderMerID = Util.getjsonObj(json, "MERID");
				Parameters.CurrentOrderNo = Util.getjsonObj(json, "ORDERNO");
			} catch (Exception e) {
				LoggerUtil.exception(e);
				Parameters.CurrentOrderMerID = "";
				Parameters.CurrentOrderNo = "";
			}
		}

		// Read before any request is sent, because case 10000, validateCardNo and case 202 all
		// check this token.
		Parameters.PayCardSecurity = Util.getPayCardSecurity(this);

		ProgressDialogCreater.showProgressDialog(CyberPayMainActivity.this);
		ThreadUtil.run(new Runnable() {

			@Override
			public void run() {
				try {
					if (responseInfo != null) {
						responseInfo = null;
					}
					responseInfo = new ResponseInfo();
					JSONObject requestInfo = new JSONObject();
					JSONObject response;

					requestInfo.put("WEBADDR", CBFramework.getBindKey());

					// PECPMINF is sent with only the bind key; its success posts 204, which starts
					// the order load.
					response = FrameworkManager.requestBL(requestInfo, "PECPMINF");
					responseInfo = FrameworkManager.getResponseInfo(response);

					if (responseInfo.isSuccsess()) {

						handler.sendEmptyMessage(204);
						return;
					}
				} catch (Exception e) {
					LoggerUtil.exception(e);
				}
				// A failure or exception posts 4004, whose error dialog ends the payment.
				sendMsg(4004, responseInfo);
			}
		});

	}
}
