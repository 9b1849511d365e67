/*
 * Inflates a list-item layout with a name, a count and an image into this LinearLayout, then fills
 * it from a Recommend when bindData is called. Each of the three constructors runs init once,
 * which caches the three child views. bindData then writes the text, loads the image, sets a
 * throttled click that routes to the detail screen, and picks a rank badge.
 */
package com.garmetra.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.alibaba.android.arouter.launcher.ARouter
import com.garmetra.common.bean.Recommend
import com.garmetra.common.utils.circleLoad
import com.garmetra.common.utils.ext.setOnThrottleClickListener
import com.garmetra.home.R

/**
 * 达人驾到列表item自定义view
 */
class BdItemView : LinearLayout {
    /**
     * These child views stay null until init assigns them, and every later access uses ?., so a
     * missing id in the layout makes bindData skip that view instead of crashing.
     */
    private var nameTV: TextView? = null
    private var bg: ImageView? = null
    private var likeTV: TextView? = null
    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(
        context,
        attrs
    ) {
        init(context)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    private fun init(context: Context){
        // Inflating with a null root drops the layout_ attributes of the XML root, so wrap-content
        // params are set explicitly before the view is added.
        val rootView = LayoutInflater.from(context).inflate(R.layout.view_bd_item,
                null, false)

        rootView.layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT)
        nameTV = rootView.findViewById(R.id.tv_bd_name)
        bg = rootView.findViewById(R.id.iv_bd_logo)
        likeTV = rootView.findViewById(R.id.tv_bd_like)
        addView(rootView)
    }

    fun bindData(data: Recommend?) {
        // A null Recommend leaves the view as it was, including any earlier text, image and click
        // listener.
        if (null != data){
            nameTV?.text = data.name
            // The count goes through toString so the number itself is displayed.
            likeTV?.text = data.influence.toString()

            //机构头像
            context.circleLoad(bg, data.img)

            // 点击进入知了号内页
            this.setOnThrottleClickListener {
                // The whole Recommend is passed as a Serializable extra under the key info.
                ARouter.getInstance()
                    .build("/home/McnDetailActivity")
                    .withSerializable("info", data)
                    .navigation()
            }

            //排行角标
            when (data.rank) {
                // Only ranks 1 to 3 draw a badge as the image's background. Any other rank leaves
                // whatever background the image already had.
                1 -> {
                    bg?.background = ContextCompat.getDrawable(context, R.mipmap.ic_no1)
                }
                2 -> {
                    bg?.background = ContextCompat.getDrawable(context, R.mipmap.ic_no2)
                }
                3 -> {
                    bg?.background = ContextCompat.getDrawable(context, R.mipmap.ic_no3)
                }
                else -> {
                }
            }
        }
    }

}
