/*
 * start passes the image addresses as a string list extra and, when a view is given, scales the
 * new screen up from that view's bounds. onCreate reads the addresses back into a ViewPager2 whose
 * pages each load one address into a PhotoView. showImageList orders a tip's images for this
 * screen.
 */
package com.garmetra.home.ugc

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.app.ActivityOptionsCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.garmetra.common.bean.UgcDetail
import com.garmetra.common.utils.normalLoad
import com.luck.picture.lib.photoview.PhotoView

/** A tip's images, full screen, one a page; a tap closes it. */
class ImageActivity : FragmentActivity() {
    companion object {
        private const val KEY_IMAGES = "key_images"

        fun start(activity: Activity, imageView: ImageView?, list: List<String>?) {
            // A null list is sent as an empty one.
            val intent = Intent(activity, ImageActivity::class.java)
                .putStringArrayListExtra(KEY_IMAGES, ArrayList(list.orEmpty()))
            val options = imageView?.let {
                ActivityOptionsCompat.makeScaleUpAnimation(it, 0, 0, it.width, it.height).toBundle()
            }
            activity.startActivity(intent, options)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra leaves an empty pager.
        val images = intent.getStringArrayListExtra(KEY_IMAGES).orEmpty()
        setContentView(ViewPager2(this).apply {
            setBackgroundColor(Color.BLACK)
            adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                    object : RecyclerView.ViewHolder(PhotoView(parent.context).apply {
                        // ViewPager2 needs every page to fill it and fails on any other size.
                        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                        setOnClickListener { finish() }
                    }) {}

                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                    normalLoad(holder.itemView.context, holder.itemView as ImageView, images[position])
                }

                override fun getItemCount() = images.size
            }
        })
    }
}

/** The tip's images from the tapped one on, then the ones before it. */
fun UgcDetail.showImageList(index: Int): List<String> {
    val list = pics.orEmpty()
    // An index outside the list, such as -1 or the list's size, returns the list unchanged; null
    // pics give an empty list.
    if (index !in list.indices) return list
    // For pics a, b, c, d and index 2, this gives c, d, a, b.
    return list.drop(index) + list.take(index)
}
