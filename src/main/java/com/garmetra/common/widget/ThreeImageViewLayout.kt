/*
 * Lays out up to three equal-width images in one centred row, loading each through roundelLoad.
 * bindData hides the view for a null or empty list; otherwise it clears the row and inflates one
 * image item per URL string. Any entries beyond the third are ignored.
 */
package com.garmetra.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.garmetra.common.R
import com.garmetra.common.utils.roundelLoad
import kotlin.math.min

/**
 * Description : 多图view
 */
class ThreeImageViewLayout : LinearLayout {

    private var mContext: Context? = null
    private var recommendLl: LinearLayout? = null

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    private fun init(context: Context) {
        mContext = context
        inflate(context, R.layout.view_three_layout, this)
        recommendLl = findViewById(R.id.three_recommend_ll)
    }

    private fun initMoreView(servicesList: List<String>){
        // Clearing first means that repeated binds replace the images rather than add to them.
        recommendLl?.removeAllViews()
        recommendLl?.gravity = Gravity.CENTER
        val itemCount = min(servicesList.size, 3)
        val ItemPading = mContext!!.resources.getDimensionPixelSize(R.dimen.DIMEN_3DP)
        for (i in 0 until itemCount) {
            val moreViewRoot = LayoutInflater.from(mContext)
                .inflate(R.layout.view_three_image_item, null) as ImageView
            // Zero width with weight 1 splits the row width equally among the items.
            val layoutParams = LayoutParams(0, LayoutParams.MATCH_PARENT)
            layoutParams.weight = 1f
            // Outer edges get no margin and each inner edge gets ItemPading, so neighbours sit 2 ×
            // ItemPading apart. With one item only the right margin is set, and with two items the
            // middle branch is never reached.
            if (i == 0){
                layoutParams.setMargins(0, 0, ItemPading, 0)
            }else if (i==itemCount-1){
                layoutParams.setMargins(ItemPading,0,0,0)
            }else{
                layoutParams.setMargins(ItemPading,0,ItemPading,0)
            }
            moreViewRoot.layoutParams = layoutParams

            val headerIv = moreViewRoot.findViewById<ImageView>(R.id.more_image_item_thumb)
            roundelLoad(context,headerIv,servicesList[i])

            recommendLl?.addView(moreViewRoot)
        }
    }

    fun bindData(servicesList: List<String>?) {
        if (servicesList.isNullOrEmpty()) {
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE
            initMoreView(servicesList)
        }
    }

}
