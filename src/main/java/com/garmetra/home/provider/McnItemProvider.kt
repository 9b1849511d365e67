/*
 * Binds an MCN article entry (item type 10) into the article row: title, publish time, the source
 * name as a tag, and the first picture as cover. Nothing else is loaded from the picture list. A
 * tap, throttled through the shared mLastClickTime, opens the entry as an article through
 * IntentUtil.goArticle.
 */
package com.garmetra.home.provider

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garmetra.common.bean.NewsList
import com.garmetra.common.support.mLastClickTime
import com.garmetra.common.utils.normalLoad
import com.garmetra.home.R
import com.garmetra.home.util.IntentUtil

class McnItemProvider : BaseItemProvider<NewsList>() {
    override val itemViewType: Int
        get() = 10

    override val layoutId: Int
        get() = R.layout.view_list_mcn_layout

    override fun convert(helper: BaseViewHolder, item: NewsList) {
        val pv = (item.readcount + item.virtualincrement).toString()
        val title = item.title?.trim()
        val time = item.docpubtime
        val source = item.newssources
        helper.setText(R.id.tv_article_item_title, title)
            .setText(R.id.tv_article_time, time)
        // Only the first picture is loaded; without one the cover is cleared.
        val cover = helper.getView<ImageView>(R.id.iv_article_cover)
        val img = item.listpics?.firstOrNull()
        if (img != null) {
            normalLoad(context, cover, img)
        } else {
            // Clearing the drawable keeps a recycled holder from showing the previous row's cover
            // when this entry has no picture.
            cover.setImageDrawable(null)
        }
        // The tag is made visible on every bind, even when newssources is null or empty.
        helper.setVisible(R.id.tv_article_tag, true)
            .setText(R.id.tv_article_tag, source)

    }

    override fun onClick(helper: BaseViewHolder, view: View, data: NewsList, position: Int) {
        super.onClick(helper, view, data, position)
        val currentTime = System.currentTimeMillis()
        // A tap passes only if more than 1000 ms have gone by since the last accepted tap from any
        // provider.
        if (currentTime - mLastClickTime > 1000) {
            mLastClickTime = currentTime
            IntentUtil.goArticle(data)
        }
    }
}
