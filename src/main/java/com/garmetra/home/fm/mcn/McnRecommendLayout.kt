/*
 * Shows a row of recommended accounts in a horizontal scroller, with two arrow images that scroll
 * it. Every constructor runs init, which inflates the layout and wires the arrows. bindData then
 * fills the row, or hides the whole view when the list is null or empty. Each binding rebuilds the
 * item views, and tapping an item opens a detail screen through the router with its Recommend
 * attached.
 */
package com.garmetra.home.fm.mcn

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.garmetra.common.bean.Recommend
import com.garmetra.common.utils.DisplayUtil
import com.garmetra.common.utils.circleLoad
import com.garmetra.common.utils.ext.setOnThrottleClickListener
import com.garmetra.common.widget.AutoHorizontalScrollView
import com.garmetra.home.R
import com.garmetra.home.view.FollowView

class McnRecommendLayout : LinearLayout {
    private var mContext: Context? = null
    private var horizontalScrollView: AutoHorizontalScrollView? = null
    private var recommendLl: LinearLayout? = null
    private var right: ImageView? = null
    private var left: ImageView? = null

    /**
     * Only bindData sets this, and only with a non-empty list, so reading it earlier throws; a
     * later empty call hides the view but leaves the previous list here.
     */
    lateinit var data: List<Recommend>
        private set

    constructor(context: Context?) : super(context) {
        init(context)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context)
    }

    private fun init(context: Context?) {
        mContext = context
        View.inflate(context, R.layout.view_mcn_platfrom_more_layout, this)
        recommendLl = findViewById(R.id.recommend_ll)
        horizontalScrollView = findViewById(R.id.recommend_hs)
        right = findViewById(R.id.iv_right)
        left = findViewById(R.id.iv_left)
        // Arrow buttons scroll the recommend list by 200dp per tap
        context?.let { ctx ->
            right?.setOnThrottleClickListener {
                horizontalScrollView?.smoothScrollBy(
                    DisplayUtil.dip2px(ctx, 200.0f),
                    0
                )
            }
            left?.setOnThrottleClickListener {
                // Negating the distance scrolls left by the same amount the right arrow scrolls
                // forward.
                horizontalScrollView?.smoothScrollBy(
                    -DisplayUtil.dip2px(ctx, 200.0f),
                    0
                )
            }
        }
    }

    private fun initMoreView(servicesList: List<Recommend>) {
        // Old item views are removed first, so repeated bindData calls replace the row instead of
        // appending to it.
        recommendLl?.removeAllViews()
        val size = servicesList.size
        // This margin goes on both sides of each item, so neighbouring items sit 60dp apart and
        // the first and last items are inset 30dp from the row's edges.
        val margin: Int = DisplayUtil.dip2px(context, 30.0f)
        for (i in 0 until size) {
            // The item is inflated with no parent, so its root layout params are dropped and
            // replaced just below.
            val view: View = LayoutInflater.from(mContext).inflate(R.layout.view_mcn_platform_item_layout, null)
            // Width 0 with weight 1 shares the row equally among items; the height is MATCH_PARENT.
            val layoutParams: LinearLayout.LayoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f)
            layoutParams.setMargins(margin, 0, margin, 0)
            view.layoutParams = layoutParams
            val ivIcon = view.findViewById<ImageView>(R.id.iv_sub)
            circleLoad(context, ivIcon, servicesList[i].img)
            view.findViewById<TextView>(R.id.tv_sub_account_name).text = servicesList[i].name
            view.findViewById<FollowView>(R.id.view_follow).setAddSub(mContext, servicesList[i])
            // The lambda captures this iteration's i, so each item routes with its own Recommend
            // under the key info.
            view.setOnThrottleClickListener {
                ARouter.getInstance().build("/home/McnDetailActivity")
                    .withSerializable("info", servicesList[i]).navigation()
            }
            recommendLl?.addView(view)
        }
    }

    fun bindData(servicesList: List<Recommend>?) {
        if (servicesList.isNullOrEmpty()) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        this.data = servicesList
        initMoreView(servicesList)
    }
}
