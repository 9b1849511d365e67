/*
 * Binds one message in a feedback conversation as a chat bubble on one of two sides. Type "1" uses
 * the left layout, with the app name plus a service suffix as the sender. Any other type,
 * including null, uses the right layout with the logged-in user's nickname from UserUtils. Each
 * branch shows one side and hides the other, so a recycled row never displays both bubbles.
 */
package com.synero.module.personal.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylara.efficientadapter.lib.viewholder.EfficientViewHolder;
import com.synero.module.framework.utils.AppCenter;
import com.synero.module.framework.utils.UserUtils;
import com.synero.module.library.util.ImageUtil;
import com.synero.module.personal.R;
import com.synero.module.personal.bean.FeedbackTalkBean;
import com.synero.module.personal.widget.CircleImageView;

/**
 * 意见反馈会话
 */
public class FeedbackTalkViewHolder extends EfficientViewHolder<FeedbackTalkBean> {


    public FeedbackTalkViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void updateView(Context context, FeedbackTalkBean bean) {

        LinearLayout ll_show_left = findViewByIdEfficient(R.id.ll_show_left);
        ImageView iv_left_icon = findViewByIdEfficient(R.id.iv_left_icon);
        TextView tv_left_name = findViewByIdEfficient(R.id.tv_left_name);
        TextView tv_left_content = findViewByIdEfficient(R.id.tv_left_content);

        LinearLayout ll_show_right = findViewByIdEfficient(R.id.ll_show_right);
        CircleImageView iv_right_icon = findViewByIdEfficient(R.id.iv_right_icon);
        TextView tv_right_name = findViewByIdEfficient(R.id.tv_right_name);
        TextView tv_right_content = findViewByIdEfficient(R.id.tv_right_content);

        //时间
        TextView tv_time = findViewByIdEfficient(R.id.tvTime);

        // Calling equals on the literal keeps a null type from throwing and sends it to the right
        // side.
        if ("1".equals(bean.getType())) {
            ll_show_left.setVisibility(View.VISIBLE);
            ll_show_right.setVisibility(View.GONE);
            //时间
            tv_time.setText(bean.getCreated_at());
            // The avatar comes from the bean, with feedback_talk_icon as the placeholder; both
            // sides use the same placeholder.
            ImageUtil.getInstance().displayImage(context, iv_left_icon, bean.getAvatar(), R.drawable.feedback_talk_icon);
            tv_left_name.setText(AppCenter.INSTANCE.appName() + "客服");
            tv_left_content.setText(bean.getContent());
        } else {

            // The time is set in both branches, so a recycled row never keeps the previous
            // message's time.
            tv_time.setText(bean.getCreated_at());
            ll_show_left.setVisibility(View.GONE);
            ll_show_right.setVisibility(View.VISIBLE);
            // The name comes from the current user, not from the bean, so every right-side message
            // shows the same name.
            tv_right_name.setText(UserUtils.INSTANCE.getNickName());
            ImageUtil.getInstance().displayImage(context, iv_right_icon, bean.getAvatar(), R.drawable.feedback_talk_icon);
            tv_right_content.setText(bean.getContent());
        }

    }
}
