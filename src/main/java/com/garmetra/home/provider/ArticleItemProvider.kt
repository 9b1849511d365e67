/*
 * Renders a NewsList in the style 1 article layout under view type 100001 for a multi-type list
 * adapter, and opens the article when tapped. convert fills in the title, view count and publish
 * time, loads the first picture as the cover, and shows the tag only for doctypes other than "新闻".
 * onClick shares the top-level mLastClickTime with the other providers, so one tap on any provider
 * blocks article opening for a second.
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

class ArticleItemProvider: BaseItemProvider<NewsList>() {
    override val itemViewType get() = 100001
    override val layoutId get() = R.layout.view_list_article_style1_layout

    override fun convert(helper: BaseViewHolder, item: NewsList) {
        // The shown count adds virtualincrement to readcount, e.g. 120 and 30 display "150".
        val pv = (item.readcount + item.virtualincrement).toString()
        val title = item.title?.trim()
        val updated_time = item.docpubtime
        helper.setText(R.id.tv_article_item_title, title)
            .setText(R.id.tv_article_pv, pv)
            .setText(R.id.tv_article_time, updated_time)

        // Only the first picture is loaded; a null or empty list skips loading.
        item.listpics?.firstOrNull()?.let {
            normalLoad(context, helper.getView<ImageView>(R.id.iv_article_cover), it)
        }
        val doctype = item.doctype
        // The tag is hidden only when doctype matches "新闻" exactly with case kept; any other
        // value, null included, leaves it shown.
        helper.setGone(R.id.tv_article_tag,doctype.equals("新闻",false))
            .setText(R.id.tv_article_tag, doctype)
    }

    override fun onClick(helper: BaseViewHolder, view: View, data: NewsList, position: Int) {
        super.onClick(helper, view, data, position)
        val currentTimeMillis = System.currentTimeMillis()
        // Taps closer than 1000 ms to the last accepted one, from this or any other provider, are
        // ignored and do not reset the time.
        if (currentTimeMillis - mLastClickTime > 1000) {
            //这里是防止快速连续点击跳转页面
            mLastClickTime = currentTimeMillis
            IntentUtil.goArticle(data)
        }
    }
}
