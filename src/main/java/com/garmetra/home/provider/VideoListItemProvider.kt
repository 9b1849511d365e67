/*
 * Binds one news entry into a list row with an inline video player, and opens the article when the
 * row is tapped. convert fills the text fields and passes the item to the ListVideo view. onClick
 * checks the imported mLastClickTime before it navigates.
 */
package com.garmetra.home.provider

import android.view.View
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garmetra.common.bean.NewsList
import com.garmetra.common.support.mLastClickTime
import com.garmetra.home.R
import com.garmetra.home.util.IntentUtil
import com.garmetra.home.view.ListVideo

class VideoListItemProvider: BaseItemProvider<NewsList>() {

    override val itemViewType get() = 700002

    override val layoutId: Int get() {
        return R.layout.view_list_vedio_item_layout
    }

    override fun convert(helper: BaseViewHolder, item: NewsList) {

        // The view count shown is the read count plus the virtual increment, e.g. 120 reads and 30
        // added gives "150".
        val volume = (item.readcount + item.virtualincrement).toString()
        val title = item.title?.trim()
        val timeStr = item.docpubtime

        helper.setText(R.id.tv_video_item_title, title)
        .setText(R.id.tv_tag, item.doctype)
        .setText(R.id.tv_pv, volume)
            .setText(R.id.tv_time, timeStr)


        helper.getView<ListVideo>(R.id.video_item_player).setInfo(item,helper.absoluteAdapterPosition)

    }

    override fun onClick(
        helper: BaseViewHolder,
        view: View,
        data: NewsList,
        position: Int
    ) {
        super.onClick(helper, view, data, position)

        // ignore repeated clicks within one second
        val nowTime = System.currentTimeMillis()
        // mLastClickTime moves only on an accepted click, so clicks at 10,000 and 10,600 ms open
        // the article once, while one at 11,100 ms opens it again.
        if (nowTime - mLastClickTime > 1000L) {
            mLastClickTime = nowTime
            IntentUtil.goArticle(data)
        }
    }
}
