/*
 * Runs a payment screen for one order. It loads the order and its payment methods for the "pay_sn"
 * extra through PayService, lists them with the first one preselected, and counts down in the
 * title bar from the order's time_left. The pay button does one of two things: for balance payment
 * it opens a password popup that calls consume, and for other methods it calls payPurchase and
 * then opens a web page or a native module through Dispatcher, chosen by open_type and the
 * pay_source code. Results come back through Dispatcher back listeners, a local broadcast, or a
 * new intent carrying CCBPARAM. Results that are finished through payResult, the confirm dialog,
 * the balance success path or cancelPayOwn put a "pay_result" extra on RESULT_OK, report a numeric
 * code to the caller's "callBackId" listener through onPayFinished, and close the screen.
 */
package com.synero.module.pay.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.GsonBuilder;
import com.synero.module.framework.dispatcher.Dispatcher;
import com.synero.module.framework.network.CallBack;
import com.synero.module.framework.network.ErrorMsg;
import com.synero.module.library.base.BaseWiseActivity;
import com.synero.module.library.util.ImageUtil;
import com.synero.module.library.widget.CommonTitle;
import com.synero.module.pay.R;
import com.synero.module.pay.adapter.NewPayListAdapter;
import com.synero.module.pay.bean.CouponResult;
import com.synero.module.pay.bean.PayItem;
import com.synero.module.pay.bean.Purchase;
import com.synero.module.pay.http.PayService;

import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 付款页面
 */
public class PayActivity extends BaseWiseActivity {

    /**
     * 支付结果广播
     */
    public static final String PAY_RESULT_RECEIVER_RESULT = "PAY_RESULT_RECEIVER_RESULT";

    /**
     * 银联支付
     */
    private static final String PAY_UNION = "1";

    /**
     * 支付宝支付
     */
    private static final String PAY_ALI = "2";

    /**
     * 支付宝快捷支付
     */
    private static final String PAY_ALI_QUICK = "3";

    /**
     * 微信支付
     */
    private static final String PAY_WEIXIN = "6";

    /**
     * 建行快捷支付
     */
    private static final String PAY_CBC = "7";

    /**
     * 光大快捷支付
     */
    private static final String PAY_CEB = "11";

    /**
     * 农行快捷支付
     */
    private static final String PAY_ABC = "12";

    /**
     * 余额支付
     */
    private static final String PAY_BALANCE = "99";

    /**
     * 赛博支付
     */
    private static final String PAY_CYBER = "8";

    /**
     * 苏州银行
     */
    private static final String PAY_SZB = "10";

    /**
     * 财付通微信支付
     */
    private static final String PAY_WEIXIN_TENPAY = "15";

    /**
     * View references are filled once: the title in onCreate, the rest in initView, and they are
     * only used after that.
     */
    private CommonTitle mCommonTitle;
    private ListView mListView;
    private ImageView img_yue;
    private TextView text_order_title;
    private TextView text_coupon_amount;
    private TextView text_money_sum;
    private Button payBtn;

    // 定时器
    private CountDownTimer timer;

    // 支付队列
    private ArrayList<PayItem> mList;
    /**
     * The adapter's select field holds the index of the chosen entry in mList, and the pay button
     * ignores clicks while it is negative.
     */
    private NewPayListAdapter mAdapter;

    /**
     * Registered in initView and unregistered and cleared in onDestroy.
     */
    private PayResultReceiver payResultReceiver;

    // 密码PopupWindow
    private PopupWindow mPayPop;
    // 密码框
    private EditText payPwdEdt;

    /**
     * Taken from the launching intent; getBankData sends it, and the balance popup sends it to
     * consume, while payPurchase uses mOrderInfo.pay_sn instead.
     */
    private String pay_sn;
    /**
     * Stays null until getBankData succeeds; payPurchase and payBalance both read it, so paying
     * relies on that request having finished.
     */
    private CouponResult.OrderInfo mOrderInfo;

    /**
     * The list is created here so that the adapter built in initView shares this same instance;
     * getBankData then fills it in place, and notifyDataSetChanged is enough to refresh the list.
     */
    public PayActivity() {
        mList = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initView looks up its views.
        setContentView(R.layout.pay_activity);
        // 初始化标题
        mCommonTitle = new CommonTitle(getContext());
        mCommonTitle.setTitleText("云平台支付");
        // 侦听标题栏
        mCommonTitle.setOnTitleClickListener(new CommonTitle.TitleClickListener() {

            @Override
            public void onLeftClicked(CommonTitle titleObj, View view) {
                // 左键
                cancelPayOwn();
            }

            @Override
            public void onRightClicked(CommonTitle titleObj, View view) {
                // 右键
            }

            @Override
            public void onRight2Clicked(CommonTitle titleObj, View view) {
                // 右键2
            }

        });
        // 设置内容
        setTitleView(mCommonTitle);

        // This is read before getBankData runs, because that request is keyed by it.
        pay_sn = getIntent().getStringExtra("pay_sn");

        // 控件初始化
        initView();
        // 密码界面初始化
        initPopupWindow();
        // 请求接口初始化数据
        getBankData();
    }

    /**
     * 收到最新的intent
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A new intent carrying a non-empty CCBPARAM extra gives no explicit outcome, so the user
        // is asked to confirm whether the payment went through.
        if (!TextUtils.isEmpty(intent.getStringExtra("CCBPARAM"))) {
            payResultConfirmDialog();
        }
    }

    /**
     * 控件初始化
     */
    private void initView() {

        // 列表
        mListView = (ListView) getContentView().findViewById(R.id.listview);
        // 列表适配器
        mAdapter = new NewPayListAdapter(getContext(), mList, R.layout.pay_listitem);
        // 适配器绑定列表
        mListView.setAdapter(mAdapter);

        // 标题状态
        img_yue = (ImageView) getContentView().findViewById(R.id.img_yue);
        // The header line and icon are set by getBankData for the first entry and are also handed
        // to the adapter.
        text_order_title = (TextView) getContentView().findViewById(R.id.text_order_title);
        // 总价
        text_money_sum = (TextView) getContentView().findViewById(R.id.text_money_sum);
        // 优惠金额
        text_coupon_amount = (TextView) getContentView().findViewById(R.id.text_coupon_amount);
        // 支付按钮
        payBtn = (Button) getContentView().findViewById(R.id.btn_pay);
        // The button is disabled while a request is pending to block double submits, and every
        // branch below re-enables it.
        payBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A negative index means nothing is selected, so the click is ignored.
                if (mAdapter.select < 0) {
                    return;
                }
                // 支付屏蔽重复支付发生
                payBtn.setEnabled(false);
                // 余额支付时弹出密码框
                if (TextUtils.equals(mList.get(mAdapter.select).id, PAY_BALANCE)) {
                    // 显示密码框
                    if (mPayPop != null) {
                        // For balance payment the real request is sent from the popup's own
                        // button, so the pay button is re-enabled right after the popup is shown.
                        mPayPop.showAtLocation(getContentView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        if (payPwdEdt != null) {
                            // This clears any password left from an earlier attempt.
                            payPwdEdt.setText("");
                        }
                    }
                    // 恢复
                    payBtn.setEnabled(true);
                } else {
                    // 创建支付
                    showDialog();
                    // 请求接口创建支付
                    PayService.payPurchase(TAG, mOrderInfo.pay_sn, mList.get(mAdapter.select).id, new CallBack<Purchase>() {
                        @Override
                        public void onSuccess(Purchase params) {
                            // open_type picks the route: "web" opens PayWebViewActivity with
                            // created_data as "weblink", and "sdk" hands off to paySdk. Any other
                            // value does nothing except restore the button.
                            if ("web".equalsIgnoreCase(params.open_type)) {
                                Intent intent = new Intent();
                                intent.putExtra("weblink", params.created_data);
                                intent.setClass(getContext(), PayWebViewActivity.class);
                                startActivity(intent);
                            } else if ("sdk".equalsIgnoreCase(params.open_type)) {
                                paySdk(params);
                            }
                            // 恢复支付按钮
                            payBtn.setEnabled(true);
                            // The screen stays open after a hand-off; the final result arrives
                            // later through a callback, a broadcast or onNewIntent.
                            dismissDialog();
                        }

                        @Override
                        public void onFailure(ErrorMsg errorMsg) {
                            // 恢复
                            payBtn.setEnabled(true);
                            // On failure the user stays on this screen and can choose again.
                            showToast(errorMsg.msg);
                            dismissDialog();
                        }
                    });
                }
            }
        });

        // 适配置
        mAdapter.text_order_title = text_order_title;
        mAdapter.img_yue = img_yue;

        // 初始化支付结果广播
        // Within the app only, so that no other app can send this screen a result.
        payResultReceiver = new PayResultReceiver();
        // Only PAY_RESULT_RECEIVER_RESULT is matched here; PayResultReceiver still checks the
        // action itself.
        IntentFilter filter = new IntentFilter();
        filter.addAction(PAY_RESULT_RECEIVER_RESULT);
        LocalBroadcastManager.getInstance(this).registerReceiver(payResultReceiver, filter);
    }

    /**
     * 初始化队列
     */
    private void getBankData() {
        // The loading dialog is dismissed in both callbacks.
        showDialog();
        PayService.getBankData(TAG, pay_sn, new CallBack<CouponResult>() {
            // time_left is treated as seconds and converted to milliseconds for the timer; for
            // example, 900 becomes 900000 ms and shows as 15:00.
            @Override
            public void onSuccess(CouponResult params) {
                // 倒计时设置
                startCount(params.order_info.time_left * 1000L);
                // 得到订单信息
                mOrderInfo = params.order_info;
                // 得到支付队列并设置
                mList.addAll(params.pay_list);

                // 列表首位默认选中
                mAdapter.select = 0;
                // The first entry is preselected to match select = 0, so pay_list needs at least
                // one entry.
                mList.get(0).selected = true;
                // 头部顶行支付状态
                if (mList.get(0).bank_name.contains("支付")) {
                    text_order_title.setText("使用" + mList.get(0).bank_name);
                } else {
                    text_order_title.setText("使用" + mList.get(0).bank_name + "支付");
                }
                ImageUtil.getInstance().displayImage(getContext(), img_yue, mList.get(0).ico_url);
                mAdapter.notifyDataSetChanged();

                // total_amount is a string in cents. If it does not parse, the amount stays 0 and
                // both labels show 0.00; for example, "1999" becomes 19.99.
                int coupon_amount = 0;
                try {
                    coupon_amount = Integer.parseInt(mOrderInfo.total_amount);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Both labels show the same total.
                text_coupon_amount.setText(getDoubleText(coupon_amount / 100.0) + "元");
                text_money_sum.setText(getDoubleText(coupon_amount / 100.0) + "");
                dismissDialog();

            }

            @Override
            public void onFailure(ErrorMsg errorMsg) {
                showToast(errorMsg.msg);
                dismissDialog();
            }
        });
    }

    /**
     * 保留两位小数
     *
     * @param costDouble
     * @return
     */
    private String getDoubleText(double costDouble) {
        // 保留两位小数
        DecimalFormat df = new DecimalFormat("#0.00");
        // The pattern "#0.00" always gives at least one integer digit and exactly two decimals;
        // for example, 0.5 becomes "0.50" and 19.99 stays "19.99".
        return df.format(costDouble);
    }

    /**
     * 余额支付
     *
     * @param paySn
     * @param password
     */
    private void payBalance(String paySn, String password) {
        // 打开等待
        showDialog();
        // The raw cent string total_amount is sent along with the serial number and password.
        // After a failure the screen stays open for another try.
        PayService.consume(TAG, mOrderInfo.total_amount, paySn, password, new CallBack<Purchase>() {
            @Override
            public void onSuccess(Purchase params) {
                showToast("支付成功！");
                dismissDialog();
                // 设置并返回数据
                Intent intent = new Intent();
                intent.putExtra("pay_result", "success");
                // The caller's listener is notified before the result is set and the activity
                // finishes.
                onPayFinished(PayResult.SUCCESS);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onFailure(ErrorMsg errorMsg) {
                showToast(errorMsg.msg);
                onPayFinished(PayResult.FAILURE);
                dismissDialog();
            }
        });
    }

    /**
     * A pay_source longer than six characters is cut to the part after its sixth character, and
     * leading zeros are then stripped; for example, "abcdef0011" becomes "11". Shorter values are
     * used as they are. Codes with an empty case, and unknown codes, start nothing.
     */
    public void paySdk(Purchase purchase) {

        if (!TextUtils.isEmpty(purchase.pay_source)) {
            String payItem = purchase.pay_source;
            if (payItem.length() > 6) {
                payItem = payItem.substring(6).replaceFirst("^0+", "");
            }
            // A switch on a String is safe here because the isEmpty check above rules out null.
            switch (payItem) {
                case PAY_UNION:
                    break;
                case PAY_ALI:
                    dispatchToPayali(purchase);
                    break;
                case PAY_ALI_QUICK:
                    dispatchToPayali(purchase);
                    break;
                case PAY_WEIXIN:
                    dispatchToPayweixin(purchase);
                    break;
                case PAY_CBC:
                    break;
                case PAY_CEB:
                    break;
                case PAY_ABC:
                    break;
                case PAY_BALANCE:
                    break;
                case PAY_CYBER:
                    dispatchToPaycyber(purchase);
                    break;
                case PAY_SZB:
                    break;
                case PAY_WEIXIN_TENPAY:
                    dispatchToPayweixin(purchase);
                    break;
                default:
                    break;
            }
        }
    }

    public void dispatchToPayali(Purchase purchase) {
        // created_data is URL-encoded into the data parameter. The back listener shows a dialog
        // only when both "state" and "messageStr" come back; otherwise nothing follows.
        Dispatcher.dispatch("native://payali/?act=index&data=" + URLEncoder.encode(purchase.created_data), getContext(),
                new Dispatcher.OnBackListener() {
                    @Override
                    public void onBack(HashMap<String, Object> stringObjectHashMap, Context context) {
                        if (stringObjectHashMap.containsKey("state") && stringObjectHashMap.containsKey("messageStr")) {
                            payResultDialog((String) stringObjectHashMap.get("state"), (String) stringObjectHashMap.get("messageStr"));
                        }
                    }
                });
    }

    public void dispatchToPayweixin(Purchase purchase) {
        // wx_data is serialized to JSON and URL-encoded, and no back listener is registered on
        // this route.
        Dispatcher.dispatch("native://payweixin/?act=index&data=" + URLEncoder.encode(new GsonBuilder().create().toJson(purchase.wx_data)), getContext());
    }

    public void dispatchToPaycyber(Purchase purchase) {
        // This route also sends wx_data as JSON, and it finishes only if the back map has a
        // "payResult" entry.
        Dispatcher.dispatch("native://paycyber/?act=index&data=" + URLEncoder.encode(new GsonBuilder().create().toJson(purchase.wx_data)), getContext(),
                new Dispatcher.OnBackListener() {
                    @Override
                    public void onBack(HashMap<String, Object> stringObjectHashMap, Context context) {
                        if (stringObjectHashMap.containsKey("payResult")) {
                            payResult((String) stringObjectHashMap.get("payResult"));
                        }
                    }
                });
    }

    /**
     * Pay Result
     *
     * @param payResult
     */
    private void payResult(String payResult) {

        // success, fail and cancel are matched ignoring case. Any other value, null included, sets
        // no extra and notifies no listener, but still returns RESULT_OK and closes.
        Intent intent = new Intent();
        // 成功
        if ("success".equalsIgnoreCase(payResult)) {
            intent.putExtra("pay_result", "success");
            onPayFinished(PayResult.SUCCESS);
        } else if ("fail".equalsIgnoreCase(payResult)) {
            // 失败
            intent.putExtra("pay_result", "fail");
            onPayFinished(PayResult.FAILURE);
        } else if ("cancel".equalsIgnoreCase(payResult)) {
            // 取消
            intent.putExtra("pay_result", "cancel");
            onPayFinished(PayResult.CANCEL);
        }
        // 返回
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 显示支付宝返回的结果信息
     *
     * @param state
     * @param messageStr
     */
    private void payResultDialog(final String state, String messageStr) {
        // The dialog cannot be cancelled, so the user must press 确定; that passes state on to
        // payResult, which finishes the screen.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage(messageStr);
        builder.setInverseBackgroundForced(false);
        builder.setCancelable(false);
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                payResult(state);
            }
        });
        builder.create().show();
    }

    /**
     * 询问用户支付是否成功
     */
    private void payResultConfirmDialog() {
        // The user's choice alone decides whether success or fail is reported.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("您是否已支付成功？");
        builder.setInverseBackgroundForced(false);
        builder.setCancelable(false);
        builder.setPositiveButton("支付成功", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.putExtra("pay_result", "success");
                onPayFinished(PayResult.SUCCESS);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        builder.setNegativeButton("支付失败", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.putExtra("pay_result", "fail");
                onPayFinished(PayResult.FAILURE);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        builder.create().show();
    }

    /**
     * The listener is looked up by the "callBackId" extra, and a missing or empty id makes this a
     * no-op. The result goes under "response" as the enum's numeric code; for example, SUCCESS is
     * sent as "1".
     */
    private void onPayFinished(PayResult payResult) {
        String callbackId = getIntent().getStringExtra("callBackId");
        if (callbackId == null || callbackId.equals("")) {
            return;
        }
        Dispatcher.OnBackListener onDoBackListener = Dispatcher.getCallBack(callbackId);
        if (onDoBackListener != null && payResult != null) {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("response", "" + payResult);
            onDoBackListener.onBack(params, PayActivity.this);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops ticks and onFinish from touching this screen's views. The
        // paycyber module is told the screen is ending, and the receiver is unregistered so it
        // cannot call finish on a destroyed activity.
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        Dispatcher.dispatch("native://paycyber/?act=onDestroy", getContext());
        if (payResultReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(payResultReceiver);
            payResultReceiver = null;
        }
    }

    /**
     * Any earlier timer is cancelled first so that two timers never write the title at once. The
     * timer ticks every 100 ms.
     */
    private void startCount(long time) {
        if (timer != null) {
            timer.cancel();
        }
        timer = new CountDownTimer(time, 100) {
            public void onTick(long millis) {
                // The remaining time is split into days, hours, minutes and seconds by repeated
                // division and subtraction; for example, 125300 ms gives 0 days, 0 hours, 2
                // minutes and 5 seconds.
                long day = millis / (24 * 3600 * 1000);
                millis = millis - day * 24 * 3600 * 1000;
                long hour = millis / (3600 * 1000);
                millis = millis - hour * 3600 * 1000;
                long minute = millis / (60 * 1000);
                millis = millis - minute * 60 * 1000;
                long second = millis / 1000;
                millis = millis - second * 1000;

                // Values under 10 get a leading zero.
                String dayStr = (day < 10 ? "0" : "") + day;
                String hourStr = (hour < 10 ? "0" : "") + hour;
                String minuteStr = (minute < 10 ? "0" : "") + minute;
                String secondStr = (second < 10 ? "0" : "") + second;
                String sv = (millis < 10 ? "0" : "") + millis;
                String msecond = (millis < 100 ? "0" : "") + sv;

                // Only the largest unit is shown once it is non-zero; for example, 3725400 ms
                // shows "01小时", and 125300 ms shows "02:05".
                if (day > 0) {
                    mCommonTitle.setRightText("" + dayStr + "天");
                } else {
                    if (hour > 0) {
                        mCommonTitle.setRightText("" + hourStr + "小时");
                    } else {
                        mCommonTitle.setRightText("" + minuteStr + ":" + secondStr);
                    }
                }
            }

            // At expiry the pay button is disabled and relabelled.
            public void onFinish() {
                mCommonTitle.setRightText("00:00");
                payBtn.setText("已超时");
                payBtn.setEnabled(false);
            }
        }.start();

    }

    /**
     * 支付广播
     * <l> 注意事项，Receiver内尽量避免耗时操作，可开启一个service做其他操作
     */
    private class PayResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            // Only this screen's action is handled.
            if (action != null && !"".equals(action)
                    && action.equals(PAY_RESULT_RECEIVER_RESULT)) {
                String payType = intent.getStringExtra("type");
                // weixin and suzhoubank broadcasts carry a pay_result that decides the outcome
                // directly; any other type asks the user to confirm.
                if ("weixin".equals(payType) || "suzhoubank".equals(payType)) {
                    payResult(intent.getStringExtra("pay_result"));
                } else {
                    payResultConfirmDialog();
                }
            }
        }
    }

    /**
     * 支付密码框初始化
     */
    private void initPopupWindow() {
        // 加载布局并绑定
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.pay_password_layout, null);
        // The popup view is inflated once here and reused for every balance payment.
        payPwdEdt = (EditText) layout.findViewById(R.id.paypwd_edt);
        Button btn_pay = (Button) layout.findViewById(R.id.pay_btn);
        btn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 关闭密码框
                if (mPayPop != null && mPayPop.isShowing()) {
                    mPayPop.dismiss();
                }
                // The popup closes first, then the trimmed password is sent, even when it is
                // empty.
                payBalance(pay_sn, payPwdEdt.getText().toString().trim());
            }
        });
        // focusable is true so the password field can take keyboard input.
        mPayPop = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPayPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // A non-null background lets the focusable popup close on outside touch or Back on older
        // platform versions.
        mPayPop.setBackgroundDrawable(new BitmapDrawable());
        mPayPop.setAnimationStyle(R.style.PayPopupAnimation);
    }

    /**
     * KEYCODE_BACK事件接管，防止原生Activity接管BACK事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always cancels the payment, the same as the title's left button, so the caller
        // still gets a result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            cancelPayOwn();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Cancel Pay And Close Activity
     */
    private void cancelPayOwn() {
        // A cancel still returns RESULT_OK; the caller tells outcomes apart by the "pay_result"
        // extra.
        Intent intent = new Intent();
        intent.putExtra("pay_result", "cancel");
        onPayFinished(PayResult.CANCEL);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 支付结果状态
     */
    private enum PayResult {
        /**
         * These codes are what onPayFinished sends, since toString returns the number, not the
         * name.
         */
        FAILURE(0), SUCCESS(1), CANCEL(2), INVALID(3);

        private int nCode;

        private PayResult(int _nCode) {
            nCode = _nCode;
        }

        @Override
        public String toString() {
            return String.valueOf(nCode);
        }
    }
}
