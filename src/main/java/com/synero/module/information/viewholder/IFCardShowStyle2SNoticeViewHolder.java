/*
 * Holder for the notice card layout in the efficient adapter. Its updateView takes a CardInfoBean
 * and resolves the iv_1 image and the tv_notice_1 and tv_notice_2 text views by id through
 * findViewByIdEfficient.
 */
package com.synero.module.information.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylara.efficientadapter.lib.viewholder.EfficientViewHolder;
import com.synero.module.information.R;
import com.synero.module.information.model.CardInfoBean;

/**
 * Desc : 公告卡片ViewHolder
 */
public class IFCardShowStyle2SNoticeViewHolder extends EfficientViewHolder<CardInfoBean> {

    public IFCardShowStyle2SNoticeViewHolder(View view) {
        super(view);
    }

    @Override
    protected void updateView(Context context, CardInfoBean data) {
        // 控件初始化
        ImageView imageView = findViewByIdEfficient(R.id.iv_1);
        TextView textView_1 = findViewByIdEfficient(R.id.tv_notice_1);
        TextView textView_2 = findViewByIdEfficient(R.id.tv_notice_2);
    }
}
