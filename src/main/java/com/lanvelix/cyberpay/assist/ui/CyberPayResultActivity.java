/*
 * Shows the order summary from the shared OrderInfo after the card screen hands over on a payment
 * reply, and waits for the user to leave through its own button. onCreate sets the title and calls
 * bindOrderInfo, which fills the fields and wires the button. The button reports "01" through
 * Util.payResultCallback and then finishes. The hardware back key is swallowed, so that button is
 * the only exit here.
 */
package com.lanvelix.cyberpay.assist.ui;

import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanvelix.cbframework.R;
import com.lanvelix.cyberpay.assist.common.util.LoggerUtil;
import com.lanvelix.cyberpay.assist.common.util.Util;
import com.lanvelix.cyberpay.assist.model.OrderInfo;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class CyberPayResultActivity extends CyberPayBaseActivity {
    private Button                  payBackButton       = null;
    /**
     * The "0.00" pattern always prints exactly two decimals; it is used only for the order amount.
     */
    private DecimalFormat           amountFormat        = new DecimalFormat("0.00");

   
    /**
     * Bind the order information and the back button
     */
    private void bindOrderInfo() {

        // The outer catch logs a failed view lookup or text lookup; if that happens before the
        // button is wired, the screen has no working exit.
        try {
            TextView mername = (TextView) findViewById(R.id.id_txt_ru_order_mername);
            TextView ordertime = (TextView) findViewById(R.id.id_txt_ru_order_time);
            TextView orderno = (TextView) findViewById(R.id.id_txt_ru_order_orderno);
            TextView ordermoney = (TextView) findViewById(R.id.id_txt_ru_order_paymoney);

            mername.setText(OrderInfo.getInstance().getOrderMerShortName());
            ordertime.setText(OrderInfo.getInstance().getOrderArrivalDate() + " " + OrderInfo.getInstance().getOrderArrivalTime());
            orderno.setText(OrderInfo.getInstance().getOrderNumber());
            
            // BigDecimal keeps the amount exact; "0.00" gives two decimals, e.g. "12.5" becomes
            // "12.50". A non-numeric amount throws; it is logged and the amount is left blank,
            // so the back button is still bound.
            try {
                String amountStr = amountFormat.format(new BigDecimal(OrderInfo.getInstance().getOrderMoney()));
                ordermoney.setText(Html.fromHtml(getString(R.string.cyberpay_pay_money, Util.getColorString("#FE7609", amountStr) + "\u5143")));
            } catch (Exception e) {
                LoggerUtil.exception(e);
            }
            
            this.payBackButton = (Button) findViewById(R.id.bu_payback);// 支付成功返回按钮
            this.payBackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The result is reported before finish, so the callback runs while this
                        // activity is still alive.
                        Util.payResultCallback("01");
                        finish();
                    } catch (Exception e) {
                        LoggerUtil.exception(e);
                    }

                }
            });

        } catch (Exception e) {
            LoggerUtil.exception(e);
        }
    }

 
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.cyberpay_payresult_layout);
        ((TextView) findViewById(R.id.id_common_header_txt_title)).setText(R.string.cyberpay_app_name);
        this.bindOrderInfo();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming back keeps users on this screen until they press the pay-back button, which
        // reports the result first.
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 按返回按钮不退出
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
