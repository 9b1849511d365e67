/*
 * Renders a sectioned comment list. Header rows show a String, and item rows show one ListBean
 * comment with its avatar, name, relative time, content and an optional quoted reply. Each item's
 * re-comment button opens a CommentLayout dialog on the FragmentManager given at construction.
 * That dialog receives the status given at construction.
 */
package com.garmetra.home.adapter

import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentManager
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garmetra.common.bean.ListBean
import com.garmetra.common.bean.MySection
import com.garmetra.common.utils.normalLoad
import com.garmetra.common.utils.ext.isNotNullAndEmpty
import com.garmetra.common.utils.ext.setOnThrottleClickListener
import com.garmetra.home.R
import com.garmetra.home.view.CommentLayout

class CommentListAdapter(private val status: Int, private val manager: FragmentManager) :
    BaseSectionQuickAdapter<MySection, BaseViewHolder>(
        R.layout.view_comment_head,
        R.layout.view_commentlist_item
    ) {
    override fun convert(holder: BaseViewHolder, item: MySection) {
        // Item rows must carry a ListBean; any other bean type throws ClassCastException here.
        val bean = item.bean as ListBean
        holder.setText(R.id.tv_comment_name, bean.nickname)
            .setText(R.id.tv_comment_time, bean.diffforhumans)
            .setText(R.id.tv_comment_content, bean.content)
        normalLoad(context, holder.getView<ImageView>(R.id.iv_comment_avatar), bean.thumb)
        // With no replyinfo at all, tv_replay_content is hidden so a recycled holder shows no stale
        // reply.
        bean.replyinfo?.let {
            // A reply whose content fails isNotNullAndEmpty hides the row, the same as a missing
            // replyinfo.
            if (it.content.isNotNullAndEmpty()) {
                // Gives "@", tab, nickname, ":", tab, content, for example
                // "@\t<nickname>:\t<content>".
                val sContent = "@\t${it.nickname}:\t${it.content}"
                // Visibility is set explicitly because a recycled holder may have hidden the row
                // on an earlier bind.
                holder.setGone(R.id.tv_replay_content, false)
                    .setText(R.id.tv_replay_content, sContent)
            } else {
                holder.setGone(R.id.tv_replay_content, true)
            }
        } ?: holder.setGone(R.id.tv_replay_content, true)
        val commentTv: View = holder.getView(R.id.tv_comment_re_comment)
        // The listener is set again on every bind, so it captures this row's bean and not the one
        // the recycled holder last showed.
        commentTv.setOnThrottleClickListener {
            // Opens the reply dialog for this comment (its contentid, its id as the reply's) with the adapter's status value.
            CommentLayout.getInstance(bean.contentid, status, bean.id.toString(), null)
                .show(manager, "CommentLayout")
        }
    }

    override fun convertHeader(helper: BaseViewHolder, item: MySection) {
        // A non-String header bean leaves the header text as the recycled holder last had it.
        if (item.bean is String) {
            helper.setText(R.id.header, item.bean as String)
        }
    }
}
