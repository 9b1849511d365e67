/*
 * Binds one row of the user's reply list, showing the thread text as the title, the replier's name
 * and time, and the reply content. When the reply answered an earlier comment, that comment is
 * also shown in a quoted block. The avatar is loaded through Glide with a circular transform.
 */
package com.synero.module.shaibar.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sylara.efficientadapter.lib.viewholder.EfficientViewHolder;
import com.synero.module.shaibar.R;
import com.synero.module.shaibar.bean.ShaiBarRepliesBean;
import com.synero.module.shaibar.widget.GlideCircleTransform;

/**
 * 社区-我的回复
 *
 */
public class ShaiBarMyRepliesViewHolder extends EfficientViewHolder<ShaiBarRepliesBean> {

    public ShaiBarMyRepliesViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void updateView(Context context, ShaiBarRepliesBean bean) {
        TextView tvTitle = (TextView) findViewByIdEfficient(R.id.tv_threads_content);
        ImageView ivThreadPic = (ImageView) findViewByIdEfficient(R.id.iv_user_icon);
        TextView tvName = (TextView) findViewByIdEfficient(R.id.tv_user_name);
        TextView tvTime = (TextView) findViewByIdEfficient(R.id.tv_time);
        TextView tvContent = (TextView) findViewByIdEfficient(R.id.tv_reply_content);
        TextView tvOldComment = (TextView) findViewByIdEfficient(R.id.tv_old_comment);
        LinearLayout llOldComment = (LinearLayout) findViewByIdEfficient(R.id.ll_old_comment);

        tvTitle.setText(bean.getThread_content());
        tvName.setText(bean.getNack_name());
        tvTime.setText(bean.getCreated_at());
        tvContent.setText(bean.getContent());
        // TextUtils.isEmpty treats both null and "" as empty, so the quoted block appears only
        // when there is real comment text. Both branches set visibility because recycled rows keep
        // the visibility from their previous item.
        if (TextUtils.isEmpty(bean.getComment_content())) {
            llOldComment.setVisibility(View.GONE);
        } else {
            llOldComment.setVisibility(View.VISIBLE);
            tvOldComment.setText(bean.getComment_content());
        }
        // If loading fails, the default avatar drawable is shown, and the circle transform crops
        // the loaded image. dontAnimate skips Glide's fade, so a recycled row changes its image at
        // once instead of fading over the old avatar.
        Glide.with(context)
                .load(bean.getAvatar()).error(R.drawable.m_default_avatar)
                .transform(new GlideCircleTransform(context)).dontAnimate().into(ivThreadPic);
    }
}
