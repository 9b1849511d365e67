/*
 * Binds a special-topic entry (type 300001) into the first special layout: title, type tag, view
 * count, publish time and the first picture. A tap, throttled through the shared mLastClickTime,
 * opens the topic through IntentUtil.goSp.
 */
package com.garmetra.home.provider

import android.view.View
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garmetra.common.bean.NewsList
import com.garmetra.common.support.mLastClickTime
import com.garmetra.common.utils.normalLoad
import com.garmetra.home.R
import com.garmetra.home.util.IntentUtil

class SpecialItemProvider : BaseItemProvider<NewsList>() {
    override val itemViewType: Int
        get() = 300001

    override val layoutId: Int
        get() = R.layout.view_list_special_style1_layout

    override fun convert(helper: BaseViewHolder, item: NewsList) {
        // The view count is the real reads plus the added increment, e.g. 40 and 10 show "50".
        val pv = (item.readcount + item.virtualincrement).toString()
        val title = item.title?.trim()
        val time = item.docpubtime
        helper
            .setText(R.id.tv_special_item_title, title)
            .setText(R.id.tv_special_tag, item.doctype)
            .setText(R.id.tv_special_pv, pv)
            .setText(R.id.tv_special_time, time)
        // A null or empty list passes null to the loader.
        normalLoad(context, helper.getView(R.id.iv_special), item.listpics?.getOrNull(0))

    }

    override fun onClick(helper: BaseViewHolder, view: View, data: NewsList, position: Int) {
        super.onClick(helper, view, data, position)
        val currentTime = System.currentTimeMillis()
        // A tap goes through only if more than 1000 ms have passed since the last accepted tap
        // from any provider.
        if (currentTime - mLastClickTime > 1000) {
            mLastClickTime = currentTime
            IntentUtil.goSp(data)
        }
    }
}
