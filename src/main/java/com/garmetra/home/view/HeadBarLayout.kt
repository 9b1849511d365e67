package com.garmetra.home.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/** The bar at the top of a channel's header. */
class HeadBarLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs)
