/*
 * Shows one comment row: the comment text, its time string and the title of the news item it
 * belongs to, each read from a CommentMyBean through its getters.
 */
package com.synero.module.information.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sylara.efficientadapter.lib.viewholder.EfficientViewHolder;
import com.synero.module.information.R;
import com.synero.module.information.model.CommentMyBean;

/**
 * 我的评论 列表视图
 */
public class IFCommentMyViewHolder extends EfficientViewHolder<CommentMyBean> {


    public IFCommentMyViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void updateView(Context context, CommentMyBean item) {
        TextView tvTime = findViewByIdEfficient(R.id.tv_time);
        TextView tvContent = findViewByIdEfficient(R.id.tv_comment_content);
        TextView tvThreadsContent = findViewByIdEfficient(R.id.tv_threads_content);

        // Empty fields clear the text, so recycled views do not keep the old text from an earlier
        // item.
        if(!TextUtils.isEmpty(item.getContent())){
            tvContent.setText(item.getContent());
        } else {
            tvContent.setText("");
        }
        if(!TextUtils.isEmpty(item.getAddtime_str())){
            tvTime.setText(item.getAddtime_str());
        } else {
            tvTime.setText("");
        }
        // Only the text changes in every branch, never the visibility, so an empty news title
        // leaves a blank line in the row rather than collapsing the view.
        if(!TextUtils.isEmpty(item.getNews_title())){
            tvThreadsContent.setText(item.getNews_title());
        } else {
            tvThreadsContent.setText("");
        }
    }
}
