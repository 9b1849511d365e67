/*
 * Binds one system-message row with the same selection mark, unread dot and app header as the
 * notice row, but with a single text line. Checking isShowCheck before isCheck means a checked
 * image never appears while the mark is hidden.
 */
package com.synero.module.personal.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylara.efficientadapter.lib.viewholder.EfficientViewHolder;
import com.synero.module.library.util.ImageUtil;
import com.synero.module.personal.R;
import com.synero.module.personal.bean.MessageNoticeBean;

/**
 * 系统消息
 */
public class MessageSystemViewHolder extends EfficientViewHolder<MessageNoticeBean> {

    public MessageSystemViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void updateView(Context context, MessageNoticeBean messageNoticeBean) {
        ImageView iv_check = findViewByIdEfficient(R.id.iv_check);
        ImageView iv_message_logo = findViewByIdEfficient(R.id.iv_message_logo);
        ImageView iv_message_red = findViewByIdEfficient(R.id.iv_message_red);
        TextView tv_message_title_app = findViewByIdEfficient(R.id.tv_message_title_app);
        TextView tv_message_time = findViewByIdEfficient(R.id.tv_message_time);
        TextView tv_message_content = findViewByIdEfficient(R.id.tv_message_content);

        // Visibility is set in both branches, because a recycled row may still carry the mark from
        // a previous item.
        if (messageNoticeBean.isShowCheck()) {
            iv_check.setVisibility(View.VISIBLE);
            if (messageNoticeBean.isCheck()) {
                iv_check.setImageResource(R.drawable.personal_btn_check_on);
            } else {
                iv_check.setImageResource(R.drawable.personal_btn_check_off);
            }
        } else {
            iv_check.setVisibility(View.GONE);
        }

        // Only the exact string "0" shows the dot. Null or any other value leaves it INVISIBLE,
        // which keeps its space.
        if ("0".equals(messageNoticeBean.getIs_read())) {
            //未读显示红点
            iv_message_red.setVisibility(View.VISIBLE);
        } else {
            iv_message_red.setVisibility(View.INVISIBLE);
        }

        ImageUtil.getInstance().displayImage(context, iv_message_logo, messageNoticeBean.getApp_ico(), R.drawable.m_default_circle);

        tv_message_title_app.setText(messageNoticeBean.getApp_name());
        tv_message_time.setText(messageNoticeBean.getReceived_at());
        // The message title, not its content, fills tv_message_content, because this layout has no
        // separate title view.
        tv_message_content.setText(messageNoticeBean.getTitle());
    }
}
