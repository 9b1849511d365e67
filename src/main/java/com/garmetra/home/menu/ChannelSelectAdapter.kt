/*
 * Shows a header row followed by one row per Menu in the list passed to the constructor, which is
 * stored and changed in place; adapter position is list index plus COUNT_PRE_MY_HEADER. The
 * header's button flips isEditMode, and its setter rebinds every channel row so the minus icons
 * appear or hide. In edit mode a tap on a channel removes it from the list, sets its move field
 * and posts it on the LiveEventBus "key_id" channel. Outside edit mode the tap goes to the
 * registered OnMyChannelItemClickListener. Drag moves arrive through onItemMove and reorder the
 * same list.
 */
package com.garmetra.home.menu

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.garmetra.common.bean.Menu
import com.garmetra.common.utils.ToastUtils
import com.garmetra.common.widget.AutoScaleTextView
import com.garmetra.home.R

class ChannelSelectAdapter(context: Context, data: MutableList<Menu>) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), IOnItemMoveListener {

    companion object {
        const val TYPE_MY_CHANNEL_HEADER = 0 //我的频道顶部viewType

        const val TYPE_MY = 1 //我的频道频道viewType

        /**
         * Offset between adapter positions and list indexes, e.g. adapter position 3 shows
         * data[2].
         */
        const val COUNT_PRE_MY_HEADER = 1 //我的频道之前的header数量
    }

    private val mInflater: LayoutInflater

    private val mContext: Context

    private val mRecycledViewPool: RecyclerView.RecycledViewPool

    var isEditMode = false
        /**
         * Notifies only on a real change, from position 1 for data.size rows, so every channel row
         * is rebound and the header is not.
         */
        private set(editMode) {
            if (field != editMode) {
                field = editMode
                notifyItemRangeChanged(COUNT_PRE_MY_HEADER, data.size)
            }
        }

    private val data: MutableList<Menu>

    private var mChannelItemClickListener: OnMyChannelItemClickListener? = null

    override fun getItemCount(): Int {
        return data.size + COUNT_PRE_MY_HEADER
    }

    /**
     * Position 0 is the header and every other position is a channel row.
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> TYPE_MY_CHANNEL_HEADER
            else -> TYPE_MY
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == TYPE_MY_CHANNEL_HEADER) {
            val view: View = mInflater.inflate(R.layout.channelpage_item_channel_my_header, parent, false)
            val holder = MyChannelHeaderViewHolder(view)
            // The label is set only here when the mode flips, so it always names the action that
            // the next tap performs.
            holder.rightTextView.setOnClickListener {
                //进入或退出编辑模式
                isEditMode = !isEditMode
                if (isEditMode) {
                    holder.rightTextView.setText(mContext.resources.getText(R.string.text_finish_operation))
                } else {
                    holder.rightTextView.setText(mContext.resources.getText(R.string.text_edit_operation))
                }
            }
            return holder
        }
        val view: View = mInflater.inflate(R.layout.channelpage_item_channel_my, parent, false)
        return MyViewHolder(parent, view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MyViewHolder) {
            // The captured position is the bind-time position, so it can go stale after removals
            // until the row is rebound. The first channel can't be removed, but is opened as any other.
            holder.textView.setOnClickListener { view ->
                if (position > data.size || (position <= 1 && isEditMode)) {
                    return@setOnClickListener
                }
                if (isEditMode) {
                    val find = data[position - COUNT_PRE_MY_HEADER]
                    // The removed Menu gets move 3 when chnltype is 3, otherwise move 2, before it
                    // is posted.
                    if (find.chnltype == 3) {
                        find.move = 3
                    } else {
                        find.move = 2
                    }
                    // The list index is the adapter position minus the header, e.g. position 2
                    // removes data[1].
                    val posi = position - COUNT_PRE_MY_HEADER
                    data.removeAt(posi) //移除当前位置的频道
                    // The post happens after removal, so receivers get the Menu with its move
                    // value set while the list no longer holds it.
                    LiveEventBus.get("key_id", Menu::class.java).post(find)
                    // The row is reported removed, and the rows after it are rebound, which
                    // refreshes the shifted rows' captured positions.
                    notifyItemRemoved(position)
                    // With 4 channels and a tap on position 2 (posi 1), 3 channels remain, so
                    // positions 2..3 (count 2) are rebound.
                    notifyItemRangeChanged(position, data.size - posi)
                } else { //非编辑模式下把当前点击事件交由外部处理
                    // The listener gets the list index rather than the adapter position, and
                    // is_edit is always false here.
                    mChannelItemClickListener?.onItemClick(view, position - COUNT_PRE_MY_HEADER, false)
                    // The toast is shown after the listener runs, whenever only one channel
                    // remains.
                    if (data.size == 1) {
                        ToastUtils.showShort(R.string.channeledit_atleast_onekeywrods)
                    }
                }
            }
            // Both branches set a colour because holders are recycled; only the first channel row
            // is red.
            if (position == 1){
                holder.textView.setTextColor(Color.RED)
            }else{
                holder.textView.setTextColor(Color.BLACK)
            }
            holder.textView.text = data[position - COUNT_PRE_MY_HEADER].name
            //未处于编辑模式不显示 减号
            if (!isEditMode || position == COUNT_PRE_MY_HEADER) {
                holder.imgEdit.visibility = View.INVISIBLE
            } else {
                holder.imgEdit.visibility = View.VISIBLE
            }
        }
    }

    override fun onItemMove(fromPosition: Int, toPosition: Int) {
        // The moved channel is read before the bounds check, using the adapter position minus the
        // header.
        val find = data[fromPosition - COUNT_PRE_MY_HEADER] //得到要移动的频道
        // A move happens only with more than one channel and a target inside the channel rows;
        // with 3 channels, toPosition 3 moves and 4 is ignored.
        if (data.size > 1 && toPosition <= data.size) {
            data.removeAt(fromPosition - COUNT_PRE_MY_HEADER)
            data.add(toPosition - COUNT_PRE_MY_HEADER, find)
            // The list is already reordered, so this only animates the row between the two adapter
            // positions.
            notifyItemMoved(fromPosition, toPosition)
        }
    }

    /**
     * 设置频道点击事件
     */
    fun setOnMyChannelItemClickListener(listener: OnMyChannelItemClickListener?) {
        mChannelItemClickListener = listener
    }

    interface OnMyChannelItemClickListener {
        /**
         * The position passed is the index into the channel list, not the adapter position.
         */
        fun onItemClick(v: View?, position: Int, is_edit: Boolean)
    }

    /**
     * 我的频道视图holder
     */
    inner class MyViewHolder(parent: ViewGroup?, itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textView: AutoScaleTextView

        val imgEdit: ImageView

        init {
            textView = itemView.findViewById(R.id.tv_channel)
            imgEdit = itemView.findViewById(R.id.img_edit)
        }
    }

    inner class MyChannelHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rightTextView: TextView = itemView.findViewById(R.id.tv_btn_edit)
    }

    init {
        mInflater = LayoutInflater.from(context)
        mContext = context
        this.data = data
        mRecycledViewPool = RecyclerView.RecycledViewPool()
    }
}
