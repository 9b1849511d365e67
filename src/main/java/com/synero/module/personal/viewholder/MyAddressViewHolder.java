/*
 * Binds one saved address: name, phone, address, a default marker and a pinned-head image.
 */
package com.synero.module.personal.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylara.efficientadapter.lib.viewholder.EfficientViewHolder;
import com.synero.module.personal.R;
import com.synero.module.personal.bean.NewAddressBean;

public class MyAddressViewHolder extends EfficientViewHolder<NewAddressBean> {
    public MyAddressViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void updateView(Context mContext, NewAddressBean goodsBean) {
        TextView name_tv = findViewByIdEfficient(R.id.myname);
        TextView phone_tv = findViewByIdEfficient(R.id.myphonenum);
        TextView address_tv = findViewByIdEfficient(R.id.mydetailadrass);
        ImageView ig_top_head = findViewByIdEfficient(R.id.iv_top_head);
        CheckBox bind_checked = findViewByIdEfficient(R.id.bind_checkbox);
        name_tv.setText(goodsBean.getName());
        phone_tv.setText(goodsBean.getPhone());
        address_tv.setText(goodsBean.getAddress());
        // is_default 0 hides the checkbox, and any other value, such as 1, shows it as the default
        // marker. Only visibility is set here; the checked state is left to the layout.
        if (goodsBean.getIs_default() == 0) {
            bind_checked.setVisibility(View.GONE);
        } else {
            bind_checked.setVisibility(View.VISIBLE);
        }
        // The null check comes first, so a missing isTop hides the image instead of throwing. Only
        // the exact text "top" shows it.
        if (goodsBean.getIsTop() != null && goodsBean.getIsTop().equals("top")) {
            ig_top_head.setVisibility(View.VISIBLE);
        } else {
            ig_top_head.setVisibility(View.GONE);
        }

    }
}
