/*
 * A frame holding the number layout; bindData sets its icon and text.
 */
package com.garmetra.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import com.garmetra.home.databinding.ViewNumberBinding

/** An icon with a count beside it. */
class NumView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    /**
     * Inflated with attachToParent true, so the layout joins this frame at construction.
     */
    private val binding = ViewNumberBinding.inflate(LayoutInflater.from(context), this, true)

    fun bindData(@DrawableRes icon: Int, num: String) {
        binding.ivNumTag.setImageResource(icon)
        binding.tvNum.text = num
    }
}
