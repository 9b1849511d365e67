/*
 * Shows a grid of picked LocalMedia. While fewer than selectMax items are held, one trailing add
 * tile follows them. The add tile sits at the position equal to data.size and calls openPicture on
 * the click listener. Media tiles load their chosen path through GlideEngine, show a duration for
 * video, and carry a delete button that removes the item and refreshes the tiles after it. Callers
 * fill the public data list directly and register listeners, and a listener only reaches a tile
 * when that tile is next bound.
 */
package com.garmetra.home.adapter

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.utils.DateUtils
import com.garmetra.home.R
import com.garmetra.home.util.GlideEngine

class GridImageAdapter(var context: Context?) : RecyclerView.Adapter<GridImageAdapter.ViewHolder>() {
    private val mInflater: LayoutInflater
    /**
     * Callers add media here and must notify the adapter themselves; the adapter itself only
     * removes items.
     */
    val data = ArrayList<LocalMedia>()
    /**
     * Defaults to nine; getItemCount drops the add tile once data reaches this count.
     */
    private var selectMax = 9

    fun setSelectMax(selectMax: Int) {
        this.selectMax = selectMax
    }

    /**
     * True only for the slot just past the last media item, e.g. position 3 when three items are
     * held.
     */
    private fun isShowAddItem(position: Int): Boolean {
        val size = data.size
        return position == size
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var mImg: ImageView = view.findViewById(R.id.fiv)
        var mIvDel: ImageView = view.findViewById(R.id.iv_del)
        var tvDuration: TextView = view.findViewById(R.id.tv_duration)

    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        var viewType=getItemViewType(position)
        if (viewType == TYPE_CAMERA) {
            viewHolder.mImg.setImageResource(R.mipmap.ic_add_image)
            viewHolder.mImg.setOnClickListener {
                if (onItemClickListener != null) {
                    onItemClickListener!!.openPicture()
                }
            }
            // INVISIBLE hides the delete icon on the add tile but keeps its space in the layout.
            viewHolder.mIvDel.visibility = View.INVISIBLE
        } else {
            viewHolder.mIvDel.visibility = View.VISIBLE
            viewHolder.mIvDel.setOnClickListener {
                // The position is read at click time, since earlier deletions shift positions
                // after this bind.
                val index = viewHolder.absoluteAdapterPosition
                if (index != RecyclerView.NO_POSITION && data.size > index) {
                    data.removeAt(index)
                    notifyItemRemoved(index)
                    // Refreshes the tiles from index onward so they rebind with their new
                    // positions.
                    notifyItemRangeChanged(index, data.size)
                }
            }
            val media = data[position]
            val duration = media.duration
            var path: String
            val mimeType = media.mimeType
            // A cut but uncompressed item uses cutPath, an item neither cut nor compressed uses
            // path, and any compressed item uses compressPath, even if it was also cut.
            path = if (media.isCut && !media.isCompressed) {
                media.cutPath
            } else if (!media.isCut && !media.isCompressed) {
                media.path
            } else {
                media.compressPath
            }
            // The duration text is set for every item but is visible only for video mime types.
            viewHolder.tvDuration.visibility = if (PictureMimeType.isHasVideo(mimeType)) View.VISIBLE else View.GONE
            viewHolder.tvDuration.text = DateUtils.formatDurationTime(duration)
            path = if (PictureMimeType.isContent(path) && !media.isCut && !media.isCompressed) {
                Uri.parse(path).toString()
            } else {
                path
            }
            // With a null context nothing loads, and the tile keeps whatever image the recycled
            // view had.
            context?.let {
                GlideEngine().loadGridImage(it, path, viewHolder.mImg)
            }

            // Only a listener registered before this bind is attached; the add tile uses its
            // image's own click listener instead.
            onItemClickListener?.let {
                viewHolder.itemView.setOnClickListener { v ->
                    it.onItemClick(v, viewHolder.absoluteAdapterPosition)
                }
            }
            itemLongClickListener?.let {
                viewHolder.itemView.setOnLongClickListener { v ->
                    it.onItemLongClick(viewHolder, viewHolder.absoluteAdapterPosition, v)
                    // Returning true consumes the long press, so no ordinary click follows it.
                    true
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (isShowAddItem(position)) {
            TYPE_CAMERA
        } else {
            TYPE_PICTURE
        }
    }

    override fun getItemCount(): Int {
        // With selectMax 9, four items give five slots (the add tile included), and nine items
        // give nine slots with no add tile.
        return if (data.size < selectMax) data.size + 1 else data.size
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): ViewHolder {
        val view = mInflater.inflate(R.layout.gv_filter_image, viewGroup, false)
        return ViewHolder(view)
    }

    /**
     * 删除
     */
    fun delete(position: Int) {
        // Does the same removal as the delete button, for callers holding a position; exceptions
        // are printed and swallowed.
        try {
            if (position != RecyclerView.NO_POSITION && data.size > position) {
                data.removeAt(position)
                notifyItemRemoved(position)
                notifyItemRangeChanged(position, data.size)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * remove adapter data
     *
     * @param position
     */
    fun remove(position: Int) {
        // Unlike delete, this sends no notification, so the caller must notify the adapter
        // afterwards.
        if (position < data.size) {
            data.removeAt(position)
        }
    }


    interface OnItemClickListener {
        /**
         * openPicture serves the add tile; onItemClick serves media tiles with their current
         * adapter position.
         */
        fun openPicture()
        fun onItemClick(v: View?, position: Int)
    }

    private var onItemClickListener: OnItemClickListener? = null
    private var itemLongClickListener: OnItemLongClickListener? = null

    fun setOnItemClickListener(l: OnItemClickListener?) {
        onItemClickListener = l
    }

    fun setItemLongClickListener(l: OnItemLongClickListener?) {
        itemLongClickListener = l
    }

    interface OnItemLongClickListener {
        fun onItemLongClick(holder: RecyclerView.ViewHolder?, position: Int, v: View?)
    }

    companion object {
        const val TYPE_CAMERA = 1
        const val TYPE_PICTURE = 2
        const val TAG = "PictureSelector"
    }

    init {
        // Built once from the construction context; reassigning context later affects image
        // loading but not inflation.
        mInflater = LayoutInflater.from(context)
    }
}
