/*
 * Renders a NewsList in the style 4 article layout under view type 100004 and opens the article
 * when tapped. convert sets the title, the view count and the publish time, then loads only the
 * first picture into the row's single image. Clicks share mLastClickTime with the other providers,
 * so a tap within a second of an accepted one does nothing.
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

class ArticleItemProvider4: BaseItemProvider<NewsList>() {
    override val itemViewType get() = 100004
    override val layoutId get() = R.layout.view_list_article_style4_layout

    override fun convert(helper: BaseViewHolder, item: NewsList) {
        // The displayed count sums readcount and virtualincrement, e.g. 200 and 50 show "250".
        val pv = (item.readcount + item.virtualincrement).toString()
        val title = item.title?.trim()
        val updated_time = item.docpubtime
        helper.setText(R.id.tv_article_item_title, title)
            .setText(R.id.tv_article_pv, pv)
            .setText(R.id.tv_article_time, updated_time)
        // Null or empty picture list skips loading.
        item.listpics?.firstOrNull()?.let {
            // With no picture the image keeps whatever the recycled row last loaded.
            normalLoad(context, helper.getView<ImageView>(R.id.iv_article), it)
        }
    }

    override fun onClick(helper: BaseViewHolder, view: View, data: NewsList, position: Int) {
        super.onClick(helper, view, data, position)
        val currentTimeMillis = System.currentTimeMillis()
        // The interval check spans all providers because mLastClickTime is one top-level value.
        if (currentTimeMillis - mLastClickTime > 1000) {
            //这里是防止快速连续点击跳转页面
            mLastClickTime = currentTimeMillis
            IntentUtil.goArticle(data)
        }
    }
}
