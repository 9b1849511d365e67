/*
 * Feeds a possibly null list of FocusImage records to a banner carousel. onCreateHolder inflates
 * view_banner_item into a NetViewHolder, and onBindView fills that holder's caption and image from
 * one record. BannerAdapter receives the list and decides when each method runs.
 */
package com.garmetra.home.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.util.BannerUtils
import com.garmetra.common.bean.FocusImage
import com.garmetra.common.utils.bannerLoad
import com.garmetra.home.R

class ImageResourceAdapter(private val context: Context, dataList: List<FocusImage>?) :
        BannerAdapter<FocusImage, ImageResourceAdapter.NetViewHolder>(dataList) {
    //创建ViewHolder
    override fun onCreateHolder(parent: ViewGroup, viewType: Int): NetViewHolder {
        val view = BannerUtils.getView(parent, R.layout.view_banner_item)
        return NetViewHolder(view)
    }

    override fun onBindView(
            holder: NetViewHolder?,
            data: FocusImage?,
            position: Int,
            size: Int
    ) {
        //通过图片地址给ImageView设置图片
        holder?.textView?.text = data?.focusimgtitle
        // Both holder and data go through safe calls, so a missing holder or record passes null on
        // to bannerLoad instead of throwing here.
        this.context.bannerLoad(holder?.imageView, data?.focusimage)
    }


    inner class NetViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Both views are looked up once, when the holder is created, so each later bind only sets
         * values.
         */
        var imageView: ImageView = itemView.findViewById(R.id.iv_banner_image)
        var textView: TextView = itemView.findViewById(R.id.tv_banner_describe)

    }


}
