/*
 * Binds each user comment's content and nickname into view_ugc_comment_item and loads the
 * commenter's thumb through circleLoad into the avatar image view.
 */
package com.garmetra.home.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garmetra.common.bean.UgcComment
import com.garmetra.common.utils.circleLoad
import com.garmetra.home.R

class UgcCommentListAdapter:BaseQuickAdapter<UgcComment,BaseViewHolder>(R.layout.view_ugc_comment_item) {


    override fun convert(holder: BaseViewHolder, item: UgcComment) {
        holder.setText(R.id.tv_content,item.content)
            .setText(R.id.tv_nick,item.nickname)
        circleLoad(context,holder.getView(R.id.iv_user_avatar),item.thumb)
    }


}
