/*
 * Binds the generic entry type (99999) into the multi-style row. It sets the title, tag and time,
 * shows a live status line only for item type 5, and picks one image area by style: 0 a small
 * cover, 1 the three-image strip, 3 a big cover. Every other style hides all three areas. Because
 * holders are recycled, each area's visibility is set on every bind. A tap, throttled through the
 * shared mLastClickTime, hands the entry to IntentUtil.goModule.
 */
package com.garmetra.home.provider

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garmetra.common.bean.NewsList
import com.garmetra.common.support.mLastClickTime
import com.garmetra.common.utils.TimerUtils
import com.garmetra.common.utils.ext.isNullOrEmpty
import com.garmetra.common.utils.ext.orElse
import com.garmetra.common.utils.roundelLoad
import com.garmetra.common.widget.ThreeImageViewLayout
import com.garmetra.home.R
import com.garmetra.home.util.IntentUtil

class MultiItemProvider : BaseItemProvider<NewsList>() {
    override val itemViewType: Int
        get() = 99999

    override val layoutId: Int
        get() = R.layout.view_list_muti_style_layout

    override fun convert(helper: BaseViewHolder, item: NewsList) {
        val title = item.title?.trim()
        val time = item.docpubtime
        helper.setText(R.id.tv_item_title, title)
            .setGone(R.id.tv_tag, item.doctype == "新闻")
            .setText(R.id.tv_tag, item.doctype)
            .setText(R.id.tv_time, time)
        // Only type 5 shows the live status; other types hide what a recycled holder showed.
        if (item.itemType == 5) {
            val topic_starttime = item.extra?.topic_starttime
            val topic_endtime = item.extra?.topic_endtime
            val live_status = helper.getView<TextView>(R.id.tv_live_status)
            if (topic_starttime.isNullOrEmpty() || topic_endtime.isNullOrEmpty()) {
                live_status.visibility = View.GONE
            } else {
                // Start and end must be integer strings, or toInt throws NumberFormatException.
                live_status.text =
                    TimerUtils.liveTime(topic_starttime.toInt(), topic_endtime.toInt())
                live_status.visibility = View.VISIBLE
            }
        } else {
            helper.setGone(R.id.tv_live_status, true)
        }
        // The small cover is shown only for style 0 whose picture list is not known to be empty,
        // e.g. style 0 with an empty list hides it, but with a null list the safe call yields
        // null, which is not equal to true, so the cover stays visible; the strip needs style 1
        // and the big cover style 3.
        helper.setGone(R.id.iv_cover, item.style != 0 || item.listpics?.isNullOrEmpty() == true)
            .setGone(R.id.view_three_image, item.style != 1)
            .setGone(R.id.iv_big_cover, item.style != 3)
        val bigCover = helper.getView<ImageView>(R.id.iv_big_cover)
        val threeImage = helper.getView<ThreeImageViewLayout>(R.id.view_three_image)
        when (item.style) {
            0 -> {
                roundelLoad(context, helper.getView<ImageView>(R.id.iv_cover), item.listpics?.getOrNull(0).orElse(""))
            }
            1 -> {
                threeImage.bindData(item.listpics)
            }
            3 -> {
                roundelLoad(context, bigCover, item.listpics?.getOrNull(0).orElse(""))
                // Style 3 lowers the title's minimum to one line.
                helper.getView<TextView>(R.id.tv_item_title)
                    .minLines = 1
            }
        }
    }

    override fun onClick(helper: BaseViewHolder, view: View, data: NewsList, position: Int) {
        super.onClick(helper, view, data, position)
        val currentTime = System.currentTimeMillis()
        // Taps less than 1000 ms after the last accepted tap from any provider are ignored.
        if (currentTime - mLastClickTime > 1000) {
            mLastClickTime = currentTime
            IntentUtil.goModule(data)
        }
    }
}
