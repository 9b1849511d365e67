/*
 * Pages a list of strings in a RecyclerView-based pager, one page per string, each inflated from
 * layout_viewpager2_item with the given Activity. Binding hands the position and its string to
 * RecyclerItemNormalHolder, which also receives the Activity when created.
 */
package com.garmetra.home.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garmetra.common.utils.ext.orElse
import com.garmetra.home.R

class ViewPagerAdapter(context: Activity?, itemData: List<String>?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var itemDataList : List<String>? = null
    private var context : Activity? = null

    init {
        itemDataList = itemData
        this.context = context
    }

    override fun getItemCount(): Int {
        // A null list counts as zero pages.
        return itemDataList?.size.orElse(0)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as RecyclerItemNormalHolder).onBind(position,itemDataList!![position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val item = LayoutInflater.from(context).inflate(R.layout.layout_viewpager2_item,parent, false)
        return RecyclerItemNormalHolder(context,item)
    }
}
