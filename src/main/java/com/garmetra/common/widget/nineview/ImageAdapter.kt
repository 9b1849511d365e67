package com.garmetra.common.widget.nineview

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.garmetra.common.utils.normalLoad

/**
 * The images of a NineGridView. Each is loaded by the given loader (imageView, url, index, list),
 * else as a normal network image. A tap goes to the OnClickListener when there is one, else to the
 * item click set by setOnItemViewClick.
 */
class ImageAdapter(
    val list: List<String>?,
    private val loader: ((ImageView, String, Int, List<String>?) -> Unit)? = null,
    private val clickListener: OnClickListener? = null
) {
    constructor(list: List<String>?, clickListener: OnClickListener) : this(list, null, clickListener)

    interface OnClickListener {
        fun onItemImageClick(context: Context?, imageView: ImageView?, index: Int, list: MutableList<String>?)
    }

    private var itemViewClick: ((View, Int) -> Unit)? = null

    fun setOnItemViewClick(click: (View, Int) -> Unit) {
        itemViewClick = click
    }

    fun load(imageView: ImageView, index: Int) {
        // A null list loads nothing. An index outside the list throws.
        val url = list?.get(index) ?: return
        // A set loader returns Unit, which is not null, so normalLoad runs only when there is no
        // loader.
        loader?.invoke(imageView, url, index, list) ?: normalLoad(imageView.context, imageView, url)
    }

    fun click(imageView: ImageView, index: Int) {
        // When both are set, the listener wins and itemViewClick is never called.
        if (clickListener != null) {
            // The listener gets its own mutable copy, so its changes do not reach this adapter's
            // list.
            clickListener.onItemImageClick(imageView.context, imageView, index, list?.toMutableList())
        } else {
            itemViewClick?.invoke(imageView, index)
        }
    }
}
