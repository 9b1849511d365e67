/*
 * Binds a reply row from a CommentRecieveBean. The news title, replier nickname, time and reply
 * text are set directly, the quoted earlier comment block is shown only when one exists, and the
 * avatar is loaded as a circle through ImageUtil.
 */
package com.synero.module.information.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylara.efficientadapter.lib.viewholder.EfficientViewHolder;
import com.synero.module.information.R;
import com.synero.module.information.model.CommentRecieveBean;
import com.synero.module.library.util.ImageUtil;

/**
 * 回复我的 列表视图
 */
public class IFCommentRecieveViewHolder extends EfficientViewHolder<CommentRecieveBean> {


    public IFCommentRecieveViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void updateView(Context context, CommentRecieveBean item) {
        TextView tvThreadsContent = findViewByIdEfficient(R.id.tv_threads_content);
        ImageView ivUserIcon = findViewByIdEfficient(R.id.iv_user_icon);
        TextView tvUserName = findViewByIdEfficient(R.id.tv_user_name);
        TextView tvTime = findViewByIdEfficient(R.id.tv_time);
        TextView tvReplyContent = findViewByIdEfficient(R.id.tv_reply_content);
        TextView tvOldComment = findViewByIdEfficient(R.id.tv_old_comment);
        LinearLayout llOldComment = findViewByIdEfficient(R.id.ll_old_comment);

        // These four fields are set without an empty check; a null getter result makes
        // TextView.setText show empty text rather than hiding the view.
        tvThreadsContent.setText(item.getNews_title());
        tvUserName.setText(item.getNick_name());
        tvTime.setText(item.getAddtime_str());
        tvReplyContent.setText(item.getContent());
        // The whole llOldComment container is hidden, not just its text view, so no quote frame
        // remains when y_comment is null or empty; a recycled row that had one is reset to GONE
        // here.
        if(TextUtils.isEmpty(item.getY_comment())){
            llOldComment.setVisibility(View.GONE);
        }else{
            llOldComment.setVisibility(View.VISIBLE);
            tvOldComment.setText(item.getY_comment());
        }

        // The header value and m_default_avatar are both handed to ImageUtil, which loads the
        // image into ivUserIcon in circular form.
        ImageUtil.getInstance().displayImageCircle(context,ivUserIcon,item.getHeader(),R.drawable.m_default_avatar);
    }
}
