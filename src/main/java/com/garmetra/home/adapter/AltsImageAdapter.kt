/*
 * Binds a RecyclerView of image pages, each loading one image into a PhotoView and showing a
 * "position of total" counter built from the atlas_str format resource. One adapter serves two
 * modes. When mId is above zero it reads Docpicturelist entries and adds a scrollable HTML
 * description and the shared title. Otherwise it reads plain URL strings. The second constructor
 * passes a null string list to the first, so each instance fills only one of the two lists.
 */
package com.garmetra.home.adapter

import android.content.Context
import android.text.Html
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.luck.picture.lib.photoview.PhotoView
import com.garmetra.common.bean.Docpicturelist
import com.garmetra.common.utils.normalLoad
import com.garmetra.home.R

class AltsImageAdapter : RecyclerView.Adapter<AltsImageAdapter.MyHolder> {
    private val mContext: Context
    private var previewList: List<String>? = null
    private var dataList: List<Docpicturelist>? = null
    /**
     * Chooses the mode: any value above zero uses dataList, zero or below uses previewList.
     */
    private var mId = 0
    private var title: String? = null

    constructor(context: Context, mId: Int, info: List<String>?) {
        mContext = context
        this.mId = mId
        previewList = info
    }

    /**
     * Delegating with a null string list leaves previewList null, so only dataList and title are
     * set here.
     */
    constructor(context: Context, mId: Int, title: String?, info: List<Docpicturelist>?) : this(
        context,
        mId,
        null as List<String>?
    ) {
        dataList = info
        this.title = title
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        return MyHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.atlas_info_item, parent, false)
        )
    }

    override fun getItemCount(): Int {
        // Precondition: the list for the chosen mode must be non-null, because the !! throws
        // otherwise; an instance from the first constructor must therefore use an mId of zero or
        // below.
        return if (mId > 0) dataList!!.size else previewList!!.size
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        var url: CharSequence? = null
        val tv = holder.itemView.findViewById<TextView>(R.id.tv_img_nmb)
        val engStr = mContext.getString(R.string.atlas_str)
        if (mId > 0) {
            // A missing entry or a null srcpicurl falls back to an empty string.
            url = dataList?.get(position)?.srcpicurl ?: ""
            val infoview = holder.itemView.findViewById<TextView>(R.id.tv_atlas_item_info)
            // Lets a long description scroll inside its TextView.
            infoview.movementMethod = ScrollingMovementMethod.getInstance()
            // appdesc is rendered as HTML, and a null value gives empty text.
            infoview.text = Html.fromHtml(dataList?.get(position)?.appdesc ?: "")
            holder.itemView.findViewById<TextView>(R.id.tv_img_title).text = title
            // The counter is 1-based: position 0 of 5 entries formats atlas_str with 1 and 5.
            tv.text = String.format(engStr, position + 1, dataList!!.size)
        } else {
            previewList?.let {
                url = it[position]
                tv.text = String.format(engStr, position + 1, it.size)
            }
        }
        // Both modes end in this single load, so the image is set after the mode-specific text.
        normalLoad(mContext, holder.itemView.findViewById<PhotoView>(R.id.iv_atlas), url.toString())
    }

    class MyHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView)
}
