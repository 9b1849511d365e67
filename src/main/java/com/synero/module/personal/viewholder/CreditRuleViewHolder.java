/*
 * Binds one credit-earning rule: icon, name, description and credit figures. The icon loads
 * through ImageUtil with m_default_4b3 as its placeholder.
 */
package com.synero.module.personal.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylara.efficientadapter.lib.viewholder.EfficientViewHolder;
import com.synero.module.library.util.ImageUtil;
import com.synero.module.personal.R;
import com.synero.module.personal.bean.CreditRuleBean;

public class CreditRuleViewHolder extends EfficientViewHolder<CreditRuleBean> {
    public CreditRuleViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void updateView(Context mContext, CreditRuleBean ruleBean) {
        ImageView iconImg = findViewByIdEfficient(R.id.iv_icon);
        TextView nameText = findViewByIdEfficient(R.id.tv_name);
        TextView descText = findViewByIdEfficient(R.id.tv_desc);
        TextView creditText = findViewByIdEfficient(R.id.tv_get_credit);
        TextView totalCreditText = findViewByIdEfficient(R.id.tv_can_get_credit);

        nameText.setText(ruleBean.getName());
        descText.setText(ruleBean.getDesc());
        // The trailing slash pairs this view with tv_can_get_credit. With scores 5 and
        // credit_amount 20, the two views read "5/" followed by "20".
        creditText.setText(ruleBean.getScores() + "/");
        // Concatenating with an empty string hands setText text. A bare int passed to setText
        // would be taken as a string resource id instead.
        totalCreditText.setText("" + ruleBean.getCredit_amount());
        ImageUtil.getInstance().displayImage(mContext, iconImg, ruleBean.getIcon(), R.drawable.m_default_4b3);
    }
}
