/*
 * Binds one credit-mall order row: order number, creation time, goods name and credits spent. The
 * spent label is built from PersonalConstant.CreditName, so it follows the configured credit name.
 */
package com.synero.module.personal.viewholder;

import android.content.Context;
import android.view.View;

import com.sylara.efficientadapter.lib.viewholder.EfficientViewHolder;
import com.synero.module.personal.R;
import com.synero.module.personal.bean.CreditMallOrdersBean;
import com.synero.module.personal.constant.PersonalConstant;

public class CreditMallOrderViewHolder extends EfficientViewHolder<CreditMallOrdersBean> {


    public CreditMallOrderViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void updateView(Context context, CreditMallOrdersBean creditMallOrdersBean) {
        setText(R.id.tv_4_left, "花费" + PersonalConstant.CreditName + ":");
        setText(R.id.tv_1, creditMallOrdersBean.getOrder_sn());
        setText(R.id.tv_2, creditMallOrdersBean.getCreated_at());
        setText(R.id.tv_3, creditMallOrdersBean.getGoods_name());
        // A minus sign is always prepended, so an amount of 200 shows as "-200".
        setText(R.id.tv_4, "-" + creditMallOrdersBean.getCredit_amount());
    }
}
