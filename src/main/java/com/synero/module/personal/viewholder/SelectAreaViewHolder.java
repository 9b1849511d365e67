/*
 * Binds one selectable area row: the name, plus a check mark and colour that depend on the
 * selection flag.
 */
package com.synero.module.personal.viewholder;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylara.efficientadapter.lib.viewholder.EfficientViewHolder;
import com.synero.module.personal.R;
import com.synero.module.personal.bean.GroupSelectBean;

public class SelectAreaViewHolder extends EfficientViewHolder<GroupSelectBean> {

    public SelectAreaViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void updateView(Context context, GroupSelectBean dataBean) {
        TextView tv_select = findViewByIdEfficient(R.id.tv_select);
        ImageView iv_select = findViewByIdEfficient(R.id.iv_select);
        tv_select.setText(dataBean.getName());
        // Both branches set visibility and colour, so a recycled row is always reset. Selected
        // rows show the mark in blue text, and unselected rows hide it with black text.
        if (dataBean.isSeclect){
            iv_select.setVisibility(View.VISIBLE);
            tv_select.setTextColor(ContextCompat.getColor(context, R.color.SpecialBlue));
        }else{
            iv_select.setVisibility(View.GONE);
            tv_select.setTextColor(ContextCompat.getColor(context, R.color.Black));
        }
    }
}
