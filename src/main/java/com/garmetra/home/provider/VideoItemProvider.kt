/*
 * Binds a video entry (item type 7) in one of two forms, chosen by the type passed to the
 * constructor. With 700001 it uses the normal layout and loads only a thumbnail from the first
 * picture. With any other value it uses the player layout and hands the entry and its adapter
 * position to ListVideo. A tap, throttled through the shared mLastClickTime, opens the entry as an
 * article.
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
import com.garmetra.home.view.ListVideo

/**
 * The type is fixed for the provider's lifetime; ProviderMultiAdapter passes its videoStyle here.
 */
class VideoItemProvider(private val type: Int) :
    BaseItemProvider<NewsList>() {
    override val itemViewType: Int
        get() = 7

    /**
     * The layout choice and the branch in convert test the same value, so each layout only meets
     * view ids that exist in it.
     */
    override val layoutId: Int
        get() = if (type == 700001) R.layout.view_list_vedio_normal_layout else R.layout.view_list_vedio_item_layout

    override fun convert(helper: BaseViewHolder, item: NewsList) {
        val title = item.title?.trim()
        val time = item.docpubtime

        helper.setText(R.id.tv_video_item_title, title)
            .setText(R.id.tv_tag, item.doctype)
            .setText(R.id.tv_time, time)

        if (type == 700001) {
            // The thumbnail is loaded only when the first picture exists and is not null.
            item.listpics?.let {
                val coverUrl = it.getOrNull(0)
                if (coverUrl != null) {
                    normalLoad(context, helper.getView<ImageView>(R.id.iv_video_thumb), coverUrl)
                }
            }
        } else {
            // The player receives the holder's absolute adapter position along with the entry.
            helper.getView<ListVideo>(R.id.video_item_player)
                .setInfo(item, helper.absoluteAdapterPosition)
        }
    }

    override fun onClick(helper: BaseViewHolder, view: View, data: NewsList, position: Int) {
        super.onClick(helper, view, data, position)
        val currentTime = System.currentTimeMillis()
        // Taps within 1000 ms of the last accepted tap in any provider are ignored.
        if (currentTime - mLastClickTime > 1000) {
            mLastClickTime = currentTime
            IntentUtil.goArticle(data)
        }
    }
}
