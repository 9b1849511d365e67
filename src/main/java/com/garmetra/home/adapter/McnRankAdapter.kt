/*
 * Lists Recommend entries as ranking rows with rank number, influence, name and circular logo.
 * Tapping a row opens the detail screen with that entry.
 */
package com.garmetra.home.adapter

import android.view.View

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garmetra.common.bean.Recommend
import com.garmetra.common.utils.circleLoad
import com.garmetra.home.R

class McnRankAdapter : BaseQuickAdapter<Recommend, BaseViewHolder>(R.layout.view_rank_item), OnItemClickListener {
    init {
        setOnItemClickListener(this)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // This uses the same route and "info" extra as McnFollowAdapter, so the detail screen gets
        // the same object type from both lists.
        ARouter.getInstance().build("/home/McnDetailActivity")
                .withSerializable("info", getItem(position))
                .navigation()
    }

    override fun convert(holder: BaseViewHolder, item: Recommend) {
        // Rank and influence are turned into strings with toString before being set as text.
        holder.setText(R.id.tv_no, item.rank.toString())
        holder.setText(R.id.tv_zan, item.influence.toString())
        holder.setText(R.id.tv_name, item.name)
        context.circleLoad(holder.getView(R.id.iv_logo), item.img)
    }
}
