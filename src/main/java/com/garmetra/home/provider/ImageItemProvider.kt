/*
 * Renders a NewsList under view type 2 and picks its picture area from item.style, then opens the
 * image page rather than the article when tapped. convert sets the title, the tag, the view count
 * and the time, then style 0 shows one big cover, style 1 shows the three-image layout and style 2
 * shows neither. Clicks use the shared mLastClickTime, so taps within a second of an accepted one
 * on any provider are ignored.
 */
package com.garmetra.home.provider

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garmetra.common.bean.NewsList
import com.garmetra.common.support.mLastClickTime
import com.garmetra.common.utils.normalLoad
import com.garmetra.common.widget.ThreeImageViewLayout
import com.garmetra.home.R
import com.garmetra.home.util.IntentUtil

class ImageItemProvider: BaseItemProvider<NewsList>() {
    override val itemViewType get() = 2
    override val layoutId get() = R.layout.view_list_muti_style_layout

    override fun convert(helper: BaseViewHolder, item: NewsList) {
        // The count is readcount plus virtualincrement turned into text.
        val pv = (item.readcount + item.virtualincrement).toString()
        val title = item.title?.trim()
        val updated_time = item.docpubtime
        // The tag is shown only when doctype is neither null nor empty.
        helper.setText(R.id.tv_item_title, title)
            .setVisible(R.id.tv_tag, !item.doctype.isNullOrEmpty()).setText(R.id.tv_tag, item.doctype)
            .setText(R.id.tv_pv, pv)
            .setText(R.id.tv_time, updated_time)
        val imageView: ImageView = helper.getView(R.id.iv_big_cover)
        val viewThreeImage: ThreeImageViewLayout = helper.getView(R.id.view_three_image)
        // Each branch sets both views' visibility because rows are recycled; any other style value
        // leaves them as the last bind set them.
        when (item.style) {
            0 -> {
                viewThreeImage.visibility = View.GONE
                imageView.visibility = View.VISIBLE
                // A null or empty list passes null to normalLoad.
                normalLoad(context, imageView, item.listpics?.firstOrNull())
            }
            1 -> {
                imageView.visibility = View.GONE
                viewThreeImage.visibility = View.VISIBLE
                viewThreeImage.bindData(item.listpics)
            }
            2 -> {
                viewThreeImage.visibility = View.GONE
                imageView.visibility = View.GONE
            }
        }
    }

    override fun onClick(helper: BaseViewHolder, view: View, data: NewsList, position: Int) {
        super.onClick(helper, view, data, position)
        val currentTimeMillis = System.currentTimeMillis()
        // The same one-second window applies here, but an accepted tap calls IntentUtil.goImg
        // instead of goArticle.
        if (currentTimeMillis - mLastClickTime > 1000) {
            //这里是防止快速连续点击跳转页面
            mLastClickTime = currentTimeMillis
            IntentUtil.goImg(data)
        }
    }
}
