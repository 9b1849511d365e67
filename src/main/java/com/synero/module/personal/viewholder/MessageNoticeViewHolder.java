/*
 * Binds one notification row: an optional selection mark, an unread dot, the app icon and name,
 * the received time, the title and the content. isShowCheck decides whether the mark appears at
 * all, and isCheck picks its on or off image. Every branch sets visibility explicitly because rows
 * are recycled.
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
 * 消息通知
 */
public class MessageNoticeViewHolder extends EfficientViewHolder<MessageNoticeBean> {

    public MessageNoticeViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void updateView(Context context, MessageNoticeBean messageNoticeBean) {
        ImageView iv_check = findViewByIdEfficient(R.id.iv_check);
        ImageView iv_message_logo = findViewByIdEfficient(R.id.iv_message_logo);
        ImageView iv_message_red = findViewByIdEfficient(R.id.iv_message_red);
        TextView tv_message_title_app = findViewByIdEfficient(R.id.tv_message_title_app);
        TextView tv_message_time = findViewByIdEfficient(R.id.tv_message_time);
        TextView tv_message_title = findViewByIdEfficient(R.id.tv_message_title);
        TextView tv_message_content = findViewByIdEfficient(R.id.tv_message_content);

        // When selection is off, the mark is GONE and the rest of the row moves into its space.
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

        // Only the exact string "0" counts as unread. Null, "1" or any other value hides the dot.
        if ("0".equals(messageNoticeBean.getIs_read())) {
            //未读显示红点
            iv_message_red.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the dot's space, so titles line up whether a
            // message is read or not.
            iv_message_red.setVisibility(View.INVISIBLE);
        }

        // The app icon loads through ImageUtil with m_default_circle as its placeholder.
        ImageUtil.getInstance().displayImage(context, iv_message_logo, messageNoticeBean.getApp_ico(), R.drawable.m_default_circle);

        tv_message_title_app.setText(messageNoticeBean.getApp_name());
        tv_message_time.setText(messageNoticeBean.getReceived_at());
        tv_message_title.setText(messageNoticeBean.getTitle());
        tv_message_content.setText(messageNoticeBean.getContent());
    }
}
