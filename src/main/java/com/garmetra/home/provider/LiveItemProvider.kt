/*
 * Binds a live entry (item type 8) into the live row: title, type tag, publish time, cover from
 * the first picture, and a status line. The status line is built by TimerUtils.liveTime from the
 * start and end values in item.extra, and is shown only when both exist. A tap, throttled through
 * the shared mLastClickTime, hands the whole entry to IntentUtil.goModule.
 */
package com.garmetra.home.provider

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garmetra.common.bean.NewsList
import com.garmetra.common.support.mLastClickTime
import com.garmetra.common.utils.TimerUtils
import com.garmetra.common.utils.normalLoad
import com.garmetra.home.R
import com.garmetra.home.util.IntentUtil

class LiveItemProvider : BaseItemProvider<NewsList>() {

    override val itemViewType: Int
        get() = 8

    override val layoutId: Int
        get() = R.layout.view_list_live_item_layout

    override fun convert(helper: BaseViewHolder, item: NewsList) {
        val title = item.title?.trim()
        val time = item.docpubtime
        helper.setText(R.id.tv_live_item_title, title)
        val topic_starttime = item.extra?.topic_starttime
        val topic_endtime = item.extra?.topic_endtime
        val live_status = helper.getView<TextView>(R.id.tv_live_status)
        // If either end of the time window is null or empty the status line is hidden, so a
        // recycled row never keeps an earlier row's status.
        if (topic_starttime.isNullOrEmpty() || topic_endtime.isNullOrEmpty()) {
            live_status.visibility = View.GONE
        } else {
            // Both values must be integer strings here; toInt throws NumberFormatException for
            // anything else, such as "12:00".
            live_status.text = TimerUtils.liveTime(topic_starttime.toInt(), topic_endtime.toInt())
            live_status.visibility = View.VISIBLE
        }
        helper.setText(R.id.tv_live_type, item.doctype)
            .setText(R.id.tv_live_time, time)
        // A null or empty list gives an empty image address.
        normalLoad(context, helper.getView(R.id.iv_live_cover), item.listpics?.firstOrNull()?.toString() ?: "")
    }

    override fun onClick(helper: BaseViewHolder, view: View, data: NewsList, position: Int) {
        super.onClick(helper, view, data, position)
        val currentTime = System.currentTimeMillis()
        // Taps within 1000 ms of the last accepted tap in any provider are dropped.
        if (currentTime - mLastClickTime > 1000) {
            mLastClickTime = currentTime
            IntentUtil.goModule(data)
        }
    }
}
