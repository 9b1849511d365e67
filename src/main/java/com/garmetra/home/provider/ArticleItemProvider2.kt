/*
 * Renders a NewsList in the style 2 article layout under view type 100002 and opens the article
 * when tapped. convert sets the title, the count made of readcount plus virtualincrement, and the
 * publish time, then gives the whole picture list to the three-image layout. Clicks go through the
 * shared mLastClickTime, so they are dropped within a second of an accepted tap.
 */
package com.garmetra.home.provider

import android.view.View
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garmetra.common.bean.NewsList
import com.garmetra.common.support.mLastClickTime
import com.garmetra.common.widget.ThreeImageViewLayout
import com.garmetra.home.R
import com.garmetra.home.util.IntentUtil

class ArticleItemProvider2: BaseItemProvider<NewsList>() {
    override val itemViewType get() = 100002
    override val layoutId get() = R.layout.view_list_article_style2_layout

    override fun convert(helper: BaseViewHolder, item: NewsList) {
        val pv = (item.readcount + item.virtualincrement).toString()
        val title = item.title?.trim()
        val updated_time = item.docpubtime
        helper.setText(R.id.tv_article_item_title, title)
            .setText(R.id.tv_article_pv, pv)
            .setText(R.id.tv_article_time, updated_time)
        // The picture list is passed as it is, null included, and the three-image layout decides
        // what to show.
        helper.getView<ThreeImageViewLayout>(R.id.view_three_image).bindData(item.listpics)
    }

    override fun onClick(helper: BaseViewHolder, view: View, data: NewsList, position: Int) {
        super.onClick(helper, view, data, position)
        val currentTimeMillis = System.currentTimeMillis()
        // Uses the same shared timestamp as the other providers, so a second tap anywhere within
        // 1000 ms is ignored.
        if (currentTimeMillis - mLastClickTime > 1000) {
            //这里是防止快速连续点击跳转页面
            mLastClickTime = currentTimeMillis
            IntentUtil.goArticle(data)
        }
    }
}
