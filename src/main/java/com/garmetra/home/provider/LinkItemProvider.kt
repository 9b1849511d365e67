/*
 * Binds a NewsList entry into the multi-style row layout: title, optional type tag, view count and
 * publish time, then one image area picked by item.style. convert runs on every bind of a recycled
 * holder, so it sets each view's visibility again each time. A tap opens the entry's url in a web
 * page route, with its title. Taps are throttled through mLastClickTime, which every provider here
 * imports and updates.
 */
package com.garmetra.home.provider

import android.view.View
import android.widget.ImageView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garmetra.common.bean.NewsList
import com.garmetra.common.support.mLastClickTime
import com.garmetra.common.utils.normalLoad
import com.garmetra.common.widget.ThreeImageViewLayout
import com.garmetra.home.R

class LinkItemProvider : BaseItemProvider<NewsList>() {
    override val itemViewType: Int
        get() = 4

    override val layoutId: Int
        get() = R.layout.view_list_muti_style_layout

    override fun convert(helper: BaseViewHolder, item: NewsList) {
        // The count shown is the real reads plus the added increment, e.g. readcount 120 and
        // virtualincrement 30 show "150".
        val pv = item.readcount + item.virtualincrement
        // Strips leading and trailing characters at or below the space character, control
        // characters included; a null title stays null.
        val title = item.title?.trim { it <= ' ' }
        val time = item.docpubtime
        helper.setText(R.id.tv_item_title, title)
            .setVisible(R.id.tv_tag, !item.doctype.isNullOrEmpty())
            .setText(R.id.tv_tag, item.doctype)
            .setText(R.id.tv_pv, pv.toString())
            .setText(R.id.tv_time, time)
        val bigCover = helper.getView<ImageView>(R.id.iv_big_cover)
        val muliImage = helper.getView<ThreeImageViewLayout>(R.id.view_three_image)
        // Style 0 shows a single big cover, 1 shows the three-image strip and 2 shows neither; any
        // other value leaves both views as the recycled holder last had them.
        when (item.style) {
            0 -> {
                muliImage.visibility = View.GONE
                bigCover.visibility = View.VISIBLE
                // A null or empty listpics list falls back to the empty string.
                normalLoad(context, bigCover, item.listpics?.getOrNull(0) ?: "")
            }
            1 -> {
                bigCover.visibility = View.GONE
                muliImage.visibility = View.VISIBLE
                // The list is passed as is, so it may be null or shorter than three.
                muliImage.bindData(item.listpics)
            }
            2 -> {
                muliImage.visibility = View.GONE
                bigCover.visibility = View.GONE
            }
        }
    }

    override fun onClick(helper: BaseViewHolder, view: View, data: NewsList, position: Int) {
        super.onClick(helper, view, data, position)
        val currentTime = System.currentTimeMillis()
        // A tap counts only if more than 1000 ms have passed since the last accepted tap in any
        // provider, e.g. last at 5000, a tap at 5800 is ignored and one at 6001 navigates.
        if (currentTime - mLastClickTime > 1000) {
            mLastClickTime = currentTime
            // The url and title travel as the web_path and web_title extras of the route.
            ARouter.getInstance().build("/home/WebCustomActivity")
                .withString("web_path", data.url)
                .withString("web_title", data.title)
                .navigation()
        }
    }
}
