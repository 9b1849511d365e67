/*
 * Binds a special-topic entry (type 300002) into the second special layout: title, type tag, and a
 * MoreViewLayout filled from item.groupnews. Tapping one entry inside that layout opens that
 * entry's own article. Tapping the row itself, throttled through the shared mLastClickTime, opens
 * the topic through IntentUtil.goSp.
 */
package com.garmetra.home.provider

import android.view.View
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garmetra.common.bean.NewsList
import com.garmetra.common.support.mLastClickTime
import com.garmetra.common.widget.MoreViewLayout
import com.garmetra.home.R
import com.garmetra.home.util.IntentUtil

class SpecialItemProvider2 : BaseItemProvider<NewsList>() {
    override val itemViewType: Int
        get() = 300002

    override val layoutId: Int
        get() = R.layout.view_list_special_style2_layout

    override fun convert(helper: BaseViewHolder, item: NewsList) {
        val title = item.title?.trim()
        helper.setText(R.id.tv_special_item_title, title)
            .setText(R.id.tv_special_tag, item.doctype)
        helper.getView<MoreViewLayout>(R.id.view_special_more)
            .apply {
                // The group list goes in as is and may be null.
                bindData(item.groupnews)
                if (item.groupnews != null) {
                    // The listener is set only when there is group news, and the entry tapped
                    // opens its own article.
                    setOnItemChangeListener(object : MoreViewLayout.OnItemChangeListener {
                        override fun onItemChange(view: View?, position: Int) {
                            // The lookup runs when the tap happens, and a position outside the
                            // list, or a list that has since become null, ends without navigating.
                            val news = item.groupnews?.getOrNull(position) ?: return
                            // This goArticle form takes the entry's id, url and list title rather
                            // than a whole NewsList.
                            IntentUtil.goArticle(news.metadatid, news.url, news.listtitle)
                        }
                    })
                }
            }
    }

    override fun onClick(helper: BaseViewHolder, view: View, data: NewsList, position: Int) {
        super.onClick(helper, view, data, position)
        val currentTime = System.currentTimeMillis()
        // A tap is dropped if it comes within 1000 ms of the last accepted tap in any provider.
        if (currentTime - mLastClickTime > 1000) {
            mLastClickTime = currentTime
            IntentUtil.goSp(data)
        }
    }
}
