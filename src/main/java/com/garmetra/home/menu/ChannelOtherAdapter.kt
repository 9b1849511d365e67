/*
 * Shows the "other channels" grid: a header row at position 0 with the name and a more/collapse
 * toggle, then one row per channel. While collapsed, at most 8 channels are shown. Tapping a
 * channel sets its move flag to 1, removes it from this list and posts it on the "key_id" event
 * bus. The screen that owns this adapter then appends it to the user's channel list.
 */
package com.garmetra.home.menu

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.jeremyliao.liveeventbus.LiveEventBus
import com.garmetra.common.bean.Menu
import com.garmetra.home.R

/**
 * 其他频道视图
 */
class ChannelOtherAdapter(
    context: Context?,
    private val mMyChannelItems: MutableList<Menu>,
    private val headName: String
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val mInflater: LayoutInflater
    /**
     * False caps the visible channels at 8. Each tap on the header's more button flips it.
     */
    private var isOpen = false

    /**
     * The result is the visible channel count plus one header row. For example, 12 channels give 9
     * while collapsed and 13 when expanded. An empty list gives 1, the header alone.
     */
    override fun getItemCount(): Int {
        var itemCount = mMyChannelItems.size
        if (mMyChannelItems.size > 8 && !isOpen) {
            itemCount = 8
        }
        return itemCount + 1
    }

    /**
     * Position 0 is always the header. The screen's span lookup gives every other row one column
     * of four.
     */
    override fun getItemViewType(position: Int): Int {
        if (position == 0) {
            return TYPE_MY_CHANNEL_HEADER
        }
        return TYPE_MY
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is OtherViewHolder) {
            // Subtracting the one header row gives the list index, so position 1 shows item 0.
            holder.textView.text = mMyChannelItems[position - COUNT_PRE_MY_HEADER].name
        } else if (holder is OtherChannelHeaderViewHolder) {
            holder.tvHeadName.text = headName
            holder.tvMore.text = if (isOpen) "收起" else "更多"
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == TYPE_MY_CHANNEL_HEADER) {
            val view: View = mInflater.inflate(R.layout.channelpage_item_channel_other_header, parent, false)
            val holder = OtherChannelHeaderViewHolder(view)
            // notifyDataSetChanged rebinds every row, so the item count and the header's "收起"/"更多"
            // label change together.
            holder.tvMore.setOnClickListener {
                isOpen = !isOpen
                notifyDataSetChanged()
            }
            return holder
        } else {
            val view: View = mInflater.inflate(R.layout.channelpage_item_channel_other, parent, false)
            val holder = OtherViewHolder(view)
            // The index is read from bindingAdapterPosition when the tap happens, not when the
            // holder is created, because holders are reused for different rows.
            holder.textView.setOnClickListener { v: View? ->
                val data = mMyChannelItems[holder.bindingAdapterPosition - COUNT_PRE_MY_HEADER]
                data.move = 1
                mMyChannelItems.removeAt(holder.bindingAdapterPosition-COUNT_PRE_MY_HEADER)
                LiveEventBus.get("key_id", Menu::class.java).post(data)
                notifyItemRangeChanged(holder.bindingAdapterPosition-COUNT_PRE_MY_HEADER , mMyChannelItems.size)
            }
            return holder
        }
    }

    internal inner class OtherViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textView: TextView

        init {
            textView = itemView.findViewById(R.id.tv_channel)
        }
    }

    inner class OtherChannelHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(
        itemView
    ) {
        val tvMore: TextView
        val tvHeadName :TextView

        init {
            tvMore = itemView.findViewById<TextView>(R.id.tv_more)
            tvHeadName = itemView.findViewById<TextView>(R.id.tv_head_name)
        }
    }


    companion object {
        const val TYPE_MY_CHANNEL_HEADER: Int = 0
        const val TYPE_MY: Int = 1

        /**
         * The number of rows that come before the first channel, here the one header.
         */
        private const val COUNT_PRE_MY_HEADER = 1
    }

    init {
        mInflater = LayoutInflater.from(context)
    }
}
