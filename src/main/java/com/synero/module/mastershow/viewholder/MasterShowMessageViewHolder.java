/*
 * Binds one live-room message row. Gift messages show the gift colour on both texts and display
 * the gift image; other messages use blue for the name and white for the text, and hide the image.
 */
package com.synero.module.mastershow.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylara.efficientadapter.lib.viewholder.EfficientViewHolder;
import com.synero.module.library.util.ImageUtil;
import com.synero.module.mastershow.R;
import com.synero.module.mastershow.bean.CommentBean;

/**
 * Description : 直播间消息列表项
 */

public class MasterShowMessageViewHolder extends EfficientViewHolder<CommentBean> {

    public MasterShowMessageViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void updateView(final Context context, final CommentBean itemData) {
        TextView tvUserName = (TextView) findViewByIdEfficient(R.id.tvUserName);
        TextView tvMessage = (TextView) findViewByIdEfficient(R.id.tvMessage);
        ImageView ivGift = (ImageView) findViewByIdEfficient(R.id.ivGift);

        // Both branches set colours and image visibility, so a recycled row keeps no style from
        // its previous message.
        if (itemData.isSendGift()){
            tvUserName.setTextColor(getResources().getColor(R.color.liveGiftColor));
            tvMessage.setTextColor(getResources().getColor(R.color.liveGiftColor));
            ivGift.setVisibility(View.VISIBLE);
            // The gift image is loaded only for gift messages; the hidden view is not cleared in
            // the other branch.
            ImageUtil.getInstance().displayImage(context,ivGift,itemData.getImageUrl());
        }else{
            tvUserName.setTextColor(getResources().getColor(R.color.SpecialBlue));
            tvMessage.setTextColor(getResources().getColor(R.color.White));
            ivGift.setVisibility(View.GONE);
        }
        tvUserName.setText(itemData.getNick_name());
        tvMessage.setText(itemData.getContent());
    }
}
