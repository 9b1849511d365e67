/*
 * A compound view with an SMS code input and a button that requests the code. A click finds the
 * receiving mobile number, checks it, disables the button, starts a one-minute countdown, and then
 * asks CPSMS on a worker thread to send the card-pay template code. CPSMS answers through the
 * Handler, and handleMessage runs on that Handler's thread. On success it keeps the returned
 * Vercode and passes its vaid to the listener. On failure it passes an empty string, shows an
 * error and, except for the too-frequent case, resets the button. After canceled(), every later
 * message is dropped.
 */
package com.lanvelix.cyberpay.assist.ui.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.lanvelix.cbframework.R;
import com.lanvelix.cyberpay.assist.common.Parameters;
import com.lanvelix.cyberpay.assist.common.util.DialogCreater;
import com.lanvelix.cyberpay.assist.common.util.ProgressDialogCreater;
import com.lanvelix.cyberpay.assist.common.util.ThreadUtil;
import com.lanvelix.cyberpay.assist.common.util.Util;
import com.lanvelix.cyberpay.assist.model.CardInfo;
import com.lanvelix.cyberpay.assist.model.OrderInfo;
import com.lanvelix.cyberpay.assist.model.ResponseInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * <pre>
 * 支付组件
 * </pre>
 * 
 */

public class PayCheckVercodeView extends RelativeLayout implements Handler.Callback {

	private EditText vercodeInput;
	Button getCodeButton;
	EditText rcvEditText = null;
	public static String CHANNEL_MOBILE = "1"; // 手机
	public static String CHANNEL_EMAIL = "2"; // 邮箱
	String rcvMobile;
	String btnText;
	private boolean isCanceled;
	// 短信模板
	public static final String SMS_TEMPLATE_CARD_PAY = "0006";

	int whatGetVercode = 100; // 成功获取短信验证码
	int whatGetVercodeFail = 101;// 短信获取失败
	int whatShowProgress = 900; // 进度条
	/**
	 * Public so other code can post a received SMS code with this what and the code text as obj;
	 * handleMessage writes it into the input.
	 */
	public static int WHAT_MSG_GET_SMSCODE_OK = 10001; // 自动获取收到短信
	/**
	 * The Handler is bound to the looper of the thread that builds the view, so results sent from
	 * the worker thread run there.
	 */
	Handler handler = new Handler(this);
	CardInfo cardInfo = null;
	private PayCheckVercodeView.Vercode vercode;
	private PayCheckVercodeView.VercodeListener vercodeListener;
	CountDownTimer countDownTimer;
	Context context;
	// 短信发送请求参数
	Map smsRequestParameters = new HashMap();

	private void initView() {
		// The keys start out with empty values; the map reaches callers only through
		// getSmsRequestParameters.
		smsRequestParameters.put("LABLENO", ""); // 标签号
		smsRequestParameters.put("SHOP", "");// 卖家
		smsRequestParameters.put("AMT", ""); // 交易金额
		// Inflated with no parent and then added with addView, so this RelativeLayout wraps the
		// inflated layout.
		RelativeLayout rv = (RelativeLayout) RelativeLayout.inflate(context,
				R.layout.cyberpay_pay_check_vercode, null);
		vercodeInput = (EditText) rv.findViewById(R.id.id_edt_card_validno);
		getCodeButton = (Button) rv
				.findViewById(R.id.id_common_check_vercode_btn_get_code);
		getCodeButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (rcvEditText != null) {
					// A '*' means the field shows a masked number, so the real number is taken
					// from cardInfo instead of the text.
					if (rcvEditText.getText().toString().trim()
							.indexOf("*") != -1) {
						rcvMobile = cardInfo.getMOBILE();
					} else {
						rcvMobile = rcvEditText.getText().toString();
					}
				}
				// When no receiver field was set, rcvMobile comes from setRcvObj(String) instead.
				if (Util.isEmpty(rcvMobile)) {
					DialogCreater.showOneBtnDialogForWranWithImg(context, inputErrorMsg);
					return;
				} else {
					// This is stored before the format check below, so Parameters.phoneNumber
					// holds the entry even when that check rejects it.
					Parameters.phoneNumber = rcvMobile;
				}
				if (!Util.isMobile(Util.trimAll(rcvMobile))) {
					DialogCreater.showOneBtnDialogForWranWithImg(context,
							context.getString(R.string.cyberpay_pay_error_mobilefalse));
					return;
				}
				// 禁用按钮
				final Button btn = getCodeButton;
				// The button stays disabled for the whole countdown, which blocks a second request
				// until the timer finishes or the button is reset.
				if (btn != null && btn.isEnabled()) {
					btn.setEnabled(false);
					btn.setPressed(true);
				}
				// 定义个倒计时，一分钟
				if (countDownTimer == null) {
					countDownTimer = new CountDownTimer(60000L, 1000L) {

						@Override
						public void onTick(long millisUntilFinished) {
							// Integer division of the remaining milliseconds: 59400 ms shows as
							// 59.
							String format = context.getString(R.string.cyberpay_pay_common_card_getsms_time,
									String.valueOf(millisUntilFinished
											/ 1000L));
							getCodeButton.setText(format);
						}

						@Override
						public void onFinish() {
							resetButton();
							// The default "get code" text is used unless setBtnText supplied one.
							if (Util.isEmpty(btnText)) {
								btnText = context
										.getString(R.string.cyberpay_common_get_vercode);
							}
							getCodeButton.setText(btnText);
							// 按钮改为“获取验证码”
						}
					};

				}
				countDownTimer.start();
				ThreadUtil.run(new Runnable() {
						@Override
						public void run() {
							CPSMS sms = new CPSMS(context, handler,
									whatGetVercode, whatGetVercodeFail);
							// A card set through setCurrentCardInfo wins; otherwise the order's
							// card in use is loaded on the first request and kept.
							if (cardInfo == null) {
								cardInfo = OrderInfo.getInstance()
										.getUsingCardInfo();
							}
							sms.requestVercode(SMS_TEMPLATE_CARD_PAY,
									cardInfo.getCARDNO(), CHANNEL_MOBILE, true);
							// The progress message is sent only after requestVercode returns and
							// is shown on the Handler's thread.
							handler.sendEmptyMessage(whatShowProgress);
						}
					});
			}
		});
		addView(rv);

	}

	/**
	 * This only acts when the button is disabled, so calling it on an enabled button changes
	 * nothing.
	 */
	final void resetButton() {
		final Button btn = getCodeButton;
		if (btn != null && !btn.isEnabled()) {
			btn.setEnabled(true);
			btn.setPressed(false);
		}
	}

	/**
	 * 重置，当不活动时
	 */
	public void canceled() {
		// Nothing in this class sets the flag back to false, so once canceled the view ignores
		// every later Handler message.
		this.isCanceled = true;
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
	}

	public EditText getCodeInput() {
		return vercodeInput;
	}

	String inputErrorMsg = "请输入手机号"; // 提示错误消息

	public Map getSmsRequestParameters() {
		return smsRequestParameters;
	}

	public String getVercode() {
		return vercodeInput.getText().toString();
	}

	public EditText getVercodeEditText() {
		return vercodeInput;
	}

	/**
	 * @see android.os.Handler.Callback#handleMessage(android.os.Message)
	 */
	@Override
	public boolean handleMessage(Message msg) {
		// Returning true marks the message as handled in every branch, including the dropped ones.
		if (isCanceled) {
			return true;
		}
		if (msg.what == whatGetVercode) {// 获取验证码成功后，请求敏感字段加密
			ProgressDialogCreater.hideProgressDialog();
			if (msg.obj != null) {
				// If obj is null, the Vercode kept from an earlier success is used.
				vercode = (Vercode) msg.obj;
			}
			if (vercodeListener != null) {
				vercodeListener.onGeted(vercode.vaid);
			}
		} else if (msg.what == WHAT_MSG_GET_SMSCODE_OK) {
			vercodeInput.setText((String) msg.obj);
		} else if (msg.what == whatGetVercodeFail) {
			ProgressDialogCreater.hideProgressDialog();
			if (vercodeListener != null) {
				// The listener gets an empty vaid, which OnGotVercodeListener routes to onFailed.
				vercodeListener.onGeted("");
			}
			ResponseInfo ri = (ResponseInfo) msg.obj;
			// The CPFO010 code in either field means the send was too frequent; the countdown
			// keeps running and the button stays disabled.
			if ("CPFO010".equals(ri.getRetCode())
					|| "CPFO010".equals(ri.getRespCode())) {
				// 发送验证码太频繁，1分钟内不可重发
				DialogCreater.showOneBtnDialogForErrorWithImg(context,
						ri.getRetMsg(), new OnClickListener() {

							@Override
							public void onClick(View v) {
								AndroidHelper.cancelForThread();
							}
						});
			} else {
				// For any other failure the countdown is dropped and the button re-enabled at
				// once, so the user can ask again.
				DialogCreater.showOneBtnDialogForErrorWithImg(context,
						ri.toString());
				if (countDownTimer != null) {
					countDownTimer.cancel();
					countDownTimer = null;
				}
				resetButton();
				if (Util.isEmpty(btnText)) {
					btnText = context
							.getString(R.string.cyberpay_common_get_vercode);
				}
				getCodeButton.setText(btnText);
			}
		} else if (msg.what == whatShowProgress) {
			ProgressDialogCreater.showProgressDialog(context);
		}
		return true;
	}

	/**
	 * The button exists from construction on, so this can be called right after the constructor.
	 */
	public void setBtnText(String text) {
		this.btnText = text;
		getCodeButton.setText(btnText);
	}

	public void setCurrentCardInfo(CardInfo cardInfo) {
		this.cardInfo = cardInfo;
	}

	public void setEDTHint(int resId) {
		vercodeInput.setHint(resId);
	}

	public void setInputErrorMsg(String errMsg) {
		this.inputErrorMsg = errMsg;
	}

	public void setOnVercodeListener(PayCheckVercodeView.VercodeListener listener) {
		this.vercodeListener = listener;
	}

	/**
	 * At click time a text field set here overrides a number set through setRcvObj(String),
	 * because the click reads the field into rcvMobile.
	 */
	public void setRcvObj(EditText Editext) {
		rcvEditText = Editext;
	}

	/**
	 * 
	 * @param RcvMobile
	 *            接收手机号和邮箱
	 */
	public void setRcvObj(String RcvMobile) {
		rcvMobile = RcvMobile;
	}

	/**
	 * 停止倒计时
	 */
	public void stopTimer() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
			// cancel stops the ticks, and onFinish is then called directly so the button resets
			// just as it would when the time runs out; nothing happens if no timer is running.
			countDownTimer.onFinish();
			countDownTimer = null;
			resetButton();
			vercodeInput.setText("");
			if (Util.isEmpty(btnText)) {
				btnText = context
						.getString(R.string.cyberpay_common_get_vercode);
			}
			getCodeButton.setText(btnText);
		}
	}

	/**
	 * 已发送的短信验证码: the bank's id of the code it sent
	 */
	public static class Vercode {
		public String vaid;
	}

	/**
	 * 验证码获取结果: the code's id, empty when none was sent
	 */
	public interface VercodeListener {
		void onGeted(String vaid);
	}

	/**
	 * 验证码获取结果: onOK when a code was sent, onFailed when not
	 */
	public static abstract class OnGotVercodeListener implements VercodeListener {
		public abstract void onOK();

		public abstract void onFailed();

		@Override
		public void onGeted(String vaid) {
			// A null or empty vaid counts as a failure.
			if (vaid != null && vaid.length() > 0) {
				onOK();
			} else {
				onFailed();
			}
		}
	}

	public PayCheckVercodeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Both constructors build the child views at once, so the getters and setters work as soon
		// as the view exists.
		initView();
	}

	public PayCheckVercodeView(Context context) {
		super(context);
		this.context = context;
		initView();
	}
}
