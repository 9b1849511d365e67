/*
 * Fills one row of the user's own comment list with the commented thread's text, the time, and the
 * comment itself, with no listeners or saved state.
 */
package com.synero.module.shaibar.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sylara.efficientadapter.lib.viewholder.EfficientViewHolder;
import com.synero.module.shaibar.R;
import com.synero.module.shaibar.bean.ShaiBarCommentsBean;

/**
 * 社区-我的评论
 *
 */
public class ShaiBarMyCommentsViewHolder extends EfficientViewHolder<ShaiBarCommentsBean> {

    public ShaiBarMyCommentsViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void updateView(Context context, ShaiBarCommentsBean bean) {
        TextView tvTitle = (TextView) findViewByIdEfficient(R.id.tv_threads_content);
        TextView tvTime = (TextView) findViewByIdEfficient(R.id.tv_time);
        TextView tvContent = (TextView) findViewByIdEfficient(R.id.tv_comment_content);

        // The thread's content serves as the row title, above the user's comment text.
        tvTitle.setText(bean.getThread_content());
        tvTime.setText(bean.getCreated_at());
        tvContent.setText(bean.getContent());
    }
}
