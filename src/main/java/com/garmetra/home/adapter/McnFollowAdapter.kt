/*
 * Shows Recommend entries as rows with a name and a circular image, with the follow control
 * hidden. Tapping a row opens the detail screen for that entry.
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

class McnFollowAdapter : BaseQuickAdapter<Recommend, BaseViewHolder>(R.layout.view_mcn_platform_item_layout),
        OnItemClickListener {
    init {
        // The adapter registers itself as its own click listener, so onItemClick below receives
        // every row tap.
        setOnItemClickListener(this)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The tapped Recommend is passed whole as the serializable "info" extra of the detail
        // route.
        ARouter.getInstance().build("/home/McnDetailActivity")
                .withSerializable("info", getItem(position))
                .navigation()
    }

    override fun convert(holder: BaseViewHolder, item: Recommend) {
        holder.setVisible(R.id.view_follow, false)
        holder.setText(R.id.tv_sub_account_name, item.name)
        holder.setVisible(R.id.view_follow, false)
        context.circleLoad(holder.getView(R.id.iv_sub), item.img)
    }
}
