/*
 * Fills one reward record row with the round avatar, nickname, send time, prize title, cash price
 * and a count badge.
 */
package com.synero.module.shaibar.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sylara.efficientadapter.lib.viewholder.EfficientViewHolder;
import com.synero.module.shaibar.R;
import com.synero.module.shaibar.bean.RewardPersonBean;
import com.synero.module.shaibar.widget.GlideCircleTransform;

public class ShaiBarRewardDetailViewHolder extends EfficientViewHolder<RewardPersonBean> {
    public ShaiBarRewardDetailViewHolder(View view) {
        super(view);
    }

    @Override
    protected void updateView(Context context, RewardPersonBean rewardPersonBean) {
        ImageView personla_pic_head = findViewByIdEfficient(R.id.personla_pic_head);
        TextView tvName = findViewByIdEfficient(R.id.tvName);
        TextView tvTime = findViewByIdEfficient(R.id.tvTime);
        TextView tvGift = findViewByIdEfficient(R.id.tvGift);
        TextView tvRMCoin = findViewByIdEfficient(R.id.tvCredit);
        TextView tvNum = findViewByIdEfficient(R.id.tvNum);
        String giftNum;
        // The badge is hidden only when prize_num is exactly "1". Otherwise it shows "X" plus the
        // value, so "3" gives "X3", and a null value gives "Xnull" through string concatenation.
        if ("1".equals(rewardPersonBean.getPrize_num())) {
            tvNum.setVisibility(View.GONE);
        } else {
            tvNum.setVisibility(View.VISIBLE);
            giftNum = "X" + rewardPersonBean.getPrize_num();
            tvNum.setText(giftNum);
        }
        tvName.setText(rewardPersonBean.getNick_name());
        tvTime.setText(rewardPersonBean.getSend_time());
        tvGift.setText(rewardPersonBean.getPrize_title());
        tvRMCoin.setText(rewardPersonBean.getCash_price());
        // Glide loads the avatar with a circle transform and uses the default avatar on error. The
        // memory cache stays enabled.
        Glide.with(context).load(rewardPersonBean.getAvatar()).error(R.drawable.m_default_avatar).transform(new GlideCircleTransform(context)).dontAnimate().skipMemoryCache(false).into(personla_pic_head);
    }
}
