/*
 * Renders McnMatrix items as a sectioned list. Headers show a title, and content rows show the
 * body's name and circular image with the follow control hidden. Tapping a content row opens the
 * detail screen with its body, while header taps do nothing.
 */
package com.garmetra.home.adapter

import android.view.View

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garmetra.common.bean.McnMatrix
import com.garmetra.common.utils.circleLoad
import com.garmetra.home.R

class SectionQuickAdapter(sectionHeadResId: Int, layoutResId: Int) :
        BaseSectionQuickAdapter<McnMatrix, BaseViewHolder>(sectionHeadResId, layoutResId),
        OnItemClickListener {
    init {
        setOnItemClickListener(this)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = getItem(position)
        // Headers have no body to pass, so only content rows navigate.
        if (!item.isHeader) {
            ARouter.getInstance().build("/home/McnDetailActivity")
                    .withSerializable("info", item.body)
                    .navigation()
        }
    }

    override fun convert(holder: BaseViewHolder, item: McnMatrix) {
        // Because body is read through safe calls, a row without one passes null to setText and
        // circleLoad.
        holder.setText(R.id.tv_sub_account_name, item.body?.name)
        holder.setVisible(R.id.view_follow, false)
        context.circleLoad(holder.getView(R.id.iv_sub), item.body?.img)
    }

    override fun convertHeader(helper: BaseViewHolder, item: McnMatrix) {
        helper.setText(R.id.tv_head, item.title)
    }
}
