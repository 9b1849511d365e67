/*
 * Binds one balance-change row: title, date, amount and the running total after the change. Only
 * change_type 1 gets a "+" prefix, and other types show change_amount as received. So an amount of
 * "5" reads "+5" with type 1 and "5" with type 2.
 */
package com.synero.module.personal.viewholder;

import android.content.Context;
import android.view.View;

import com.sylara.efficientadapter.lib.viewholder.EfficientViewHolder;
import com.synero.module.personal.R;
import com.synero.module.personal.bean.BalanceDetailBean;

public class BalanceLogViewHolder extends EfficientViewHolder<BalanceDetailBean> {
    public BalanceLogViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void updateView(Context context, BalanceDetailBean balanceBean) {
        setText(R.id.title_text, balanceBean.title);
        setText(R.id.time_text, balanceBean.date);
        int type = balanceBean.change_type;
        setText(R.id.score_text, type == 1 ? "+" + balanceBean.change_amount : balanceBean.change_amount);
        setText(R.id.score_log_text, "余额：" + balanceBean.total_amount);
    }
}
