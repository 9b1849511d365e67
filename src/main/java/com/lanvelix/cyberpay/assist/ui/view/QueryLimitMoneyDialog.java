/*
 * A dialog that shows a card's type and number, the amount already used today, and its single and
 * daily limits. onCreate gets both limits from getLimitMoney. It picks the used-amount field from
 * Util.getIsOverride and puts the three values into an HTML resource string before rendering it.
 * getLimitMoney starts from the system limits for the risk level and card type. When the override
 * flag is "0", it uses the card's own limits instead. Any exception gives zero.
 */
package com.lanvelix.cyberpay.assist.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvelix.cbframework.R;
import com.lanvelix.cyberpay.assist.common.util.LoggerUtil;
import com.lanvelix.cyberpay.assist.common.util.Util;
import com.lanvelix.cyberpay.assist.model.CardInfo;
import com.lanvelix.cyberpay.assist.model.OrderInfo;

import java.math.BigDecimal;

/**
 * <pre>
 * 查询额度界面
 * </pre>
 * 
 */
public class QueryLimitMoneyDialog extends Dialog
{
    private Context context = null;

    private TextView cardNumberView = null;

    private TextView cardMoneyView = null;

    private LinearLayout limitTipLayout = null;

    private Button okButton = null;

    private CardInfo cardInfo = null;

    private String cardMoneyHtml = "";

    private String singleLimit = "";

    private String totalLimit = "";

    public QueryLimitMoneyDialog(Context context, CardInfo cardInfo)
    {
        // The dialog uses the library's own cyberpay_dialog style.
        super(context, R.style.cyberpay_dialog);
        this.context = context;
        this.cardInfo = cardInfo;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Dialog#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cyberpay_pay_limitmoney_dialog_layout);
        cardNumberView = (TextView) findViewById(R.id.txt_limit_cardnumber);
        cardMoneyView = (TextView) findViewById(R.id.txt_limit_cardmoney);
        limitTipLayout = (LinearLayout) findViewById(R.id.linear_limit_tishi);
        okButton = (Button) findViewById(R.id.ok);
        String cardNumberStart = context.getString(
                R.string.cyberpay_pay_limitquery_cardnumber, Util.getCardTypeName(cardInfo
                        .getCARDTYPE()), Util.getFormatCardNo(Util.getCardNo(cardInfo.getACCNO())));
        cardNumberView.setText(cardNumberStart);

        // 0：单笔限额；1：日累计限额
        BigDecimal singleLimitMoney = getLimitMoney(
                0, OrderInfo.getInstance().getOrderRiskLevel(),
                cardInfo);
        BigDecimal totalLimitMoney = getLimitMoney(1,
                OrderInfo.getInstance().getOrderRiskLevel(), cardInfo);
        singleLimit = singleLimitMoney.toString();
        totalLimit = totalLimitMoney.toString();

        String score;
        // The override flag selects the source of the used amount: "1" reads DAYTRANAMT, and any
        // other value reads PayTaxi_AccDaySumAmt.
        if ("1".equals(Util.getIsOverride(OrderInfo.getInstance().getOrderRiskLevel(), cardInfo)))
        {
            score = cardInfo.getDAYTRANAMT();
        }
        else
        {
            score = cardInfo.getPayTaxi_AccDaySumAmt();
        }
        // The amount is wrapped in colour markup, which Html.fromHtml renders below.
        score = Util.getColorString("#ff8a00", score);
        String s = new StringBuilder(String.valueOf(score)).append("元<br/>").toString();
        // The resource gets three arguments: the used amount and the single limit, each followed
        // by 元 and a line break, and then the daily limit without a suffix.
        cardMoneyHtml = context.getString(R.string.cyberpay_pay_limitquery_cardmoney_citichave, s,
                new StringBuilder(singleLimit).append("元<br/>").toString(),
                totalLimit);

        cardMoneyView.setText(Html.fromHtml(cardMoneyHtml));
        // For cards that Util.isLanveLixTypeCard accepts, the limit tip is hidden.
        if (Util.isLanveLixTypeCard(cardInfo.getBankType()))
        {
            limitTipLayout.setVisibility(View.GONE);
        }
        okButton.setOnClickListener(okClickListener);
    }

    /**
     * type 0 returns the single-transaction limit and 1 the daily total; any other type falls
     * through to zero.
     */
    private static BigDecimal getLimitMoney(int type, String orderRiskLevel, CardInfo cardInfo)
    {
        LoggerUtil.warn("getLimitMoney", "getLimitMoney");
        try
        {
            BigDecimal systemSingle = Util.getBigDecimal(Util.getSystemLimitMoney(
                    0, orderRiskLevel, cardInfo.getCARDTYPE()));
            BigDecimal systemTotal = Util.getBigDecimal(Util.getSystemLimitMoney(
                    1, orderRiskLevel, cardInfo.getCARDTYPE()));
            // With the flag "0", the card's own limits replace the system ones.
            if ("0".equals(Util.getIsOverride(orderRiskLevel, cardInfo)))
            {
                // Example: an empty SINGLELMTAMT falls back to the system limit for the card type
                // with an empty risk level, while "5000" is used as 5000.
                systemSingle = Util.getBigDecimal(TextUtils.isEmpty(cardInfo.getSINGLELMTAMT()) ? Util
                        .getSystemLimitMoney(0, "",
                                cardInfo.getCARDTYPE()) : cardInfo.getSINGLELMTAMT());
                systemTotal = Util.getBigDecimal(TextUtils.isEmpty(cardInfo.getTOTALLMTAMT()) ? Util
                        .getSystemLimitMoney(1, "",
                                cardInfo.getCARDTYPE()) : cardInfo.getTOTALLMTAMT());
            }
            if (type == 0)
            {
                return systemSingle;
            }
            else if (type == 1)
            {
                return systemTotal;
            }
        }
        catch (Exception e)
        {
            // The exception is logged and execution falls through to zero, so the dialog then
            // shows 0 for that limit.
            LoggerUtil.exception(e);
        }
        return BigDecimal.ZERO;
    }

    /**
     * Field initialisers run before onCreate, so this listener is ready when onCreate attaches it
     * to the OK button.
     */
    View.OnClickListener okClickListener = new View.OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            QueryLimitMoneyDialog.this.dismiss();
        }
    };
}
