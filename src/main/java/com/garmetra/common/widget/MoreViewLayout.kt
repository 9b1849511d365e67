/*
 * Shows up to six news cards in a row inside the inflated view_more_layout. bindData hides the
 * whole view for a null or empty list; otherwise it clears the row and inflates one card per item,
 * filling in the picture, title and publish time. Clicks report the card's list index through the
 * listener. The listener is read when the click happens, so it can be set before or after binding.
 */
package com.garmetra.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.garmetra.common.R
import com.garmetra.common.bean.GroupNewsBean
import com.garmetra.common.utils.DisplayUtil
import com.garmetra.common.utils.normalLoad
import kotlin.math.min

/**
 * Description : 多图view
 */
class MoreViewLayout : LinearLayout {

    /**
     * Kept from construction; initMoreView relies on it being non-null.
     */
    private var mContext: Context? = null
    private var recommendLl: LinearLayout? = null
    private var recommendHs: AutoHorizontalScrollView? = null
    private var onItemChangeListener: OnItemChangeListener? = null

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    private fun init(context: Context) {
        mContext = context
        inflate(context, R.layout.view_more_layout, this)
        recommendLl = findViewById(R.id.recommend_ll)
        recommendHs = findViewById(R.id.recommend_hs)
    }

    private fun initMoreView(servicesList: List<GroupNewsBean>) {
        // Clearing first means that repeated bindData calls replace the cards rather than add to
        // them.
        recommendLl?.removeAllViews()

        val screenWidth = DisplayUtil.getScreenWidth(mContext!!)
        val itemCount = min(servicesList.size, 6)
        val ItemPading = mContext!!.resources.getDimensionPixelSize(R.dimen.DIMEN_5DP)
        for (i in 0 until itemCount) {
            val moreViewRoot = LayoutInflater.from(mContext).inflate(
                R.layout.view_more_image_item,
                null
            ) as CardView
            // Card width is the screen width minus five paddings, divided by 2.5, so about two and
            // a half cards fit; for example, 1080 px with 15 px padding gives (1080 - 75) / 2.5 =
            // 402 px.
            val layoutParams = LinearLayout.LayoutParams(
                ((screenWidth - 5 * ItemPading) / 2.5).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT
            )
            moreViewRoot.layoutParams = layoutParams
            // The params object is already attached to the card, so these margins still apply.
            layoutParams.setMargins(ItemPading, ItemPading, ItemPading, ItemPading)
            val headerIv = moreViewRoot.findViewById<ImageView>(R.id.more_image_item_thumb)
            // Reads only the first picture; an empty listpics gives null here.
            normalLoad(mContext, headerIv, servicesList[i].listpics.firstOrNull())
            val title = moreViewRoot.findViewById<TextView>(R.id.more_image_item_title)
            title.text = servicesList[i].listtitle
            val time = moreViewRoot.findViewById<TextView>(R.id.more_image_item_time)
            time.setText(servicesList[i].docpubtime)
            // Each card captures its own i, so a click reports that card's position in
            // servicesList.
            moreViewRoot.setOnClickListener { v -> onItemChangeListener?.onItemChange(v, i) }
            recommendLl?.addView(moreViewRoot)
        }
    }

    fun bindData(servicesList: List<GroupNewsBean>?) {
        if (servicesList.isNullOrEmpty()) {
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE
            initMoreView(servicesList)
        }
    }

    fun setOnItemChangeListener(onRecommendItemClick: OnItemChangeListener?) {
        onItemChangeListener = onRecommendItemClick
    }

    interface OnItemChangeListener {
        fun onItemChange(view: View?, position: Int)
    }
}
