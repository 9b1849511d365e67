/*
 * Renders a single-choice side list of LeftVo titles. convert styles each row from the item's
 * isSelected flag. notifyGlobal moves that flag to one position and re-submits the list so every
 * row is redrawn.
 */
package com.garmetra.home.adapter

import android.graphics.Color
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garmetra.common.bean.LeftVo
import com.garmetra.common.utils.ext.condition
import com.garmetra.home.R

class LeftAdapter(layoutResId: Int) : BaseQuickAdapter<LeftVo, BaseViewHolder>(layoutResId) {
    override fun convert(holder: BaseViewHolder, item: LeftVo) {
        if (item.isSelected) {
            val nav_up = ContextCompat.getDrawable(context, R.drawable.shape_indicator);
            if (nav_up != null) {
                // setCompoundDrawables draws nothing for a drawable without bounds, so the
                // indicator is first sized to its intrinsic dimensions.
                nav_up.setBounds(0, 0, nav_up.intrinsicWidth, nav_up.intrinsicHeight)
                holder.getView<TextView>(R.id.tv_left).setCompoundDrawables(nav_up, null, null, null)
                holder.setTextColor(R.id.tv_left, Color.RED)
            }
        } else {
            // The unselected branch clears the indicator and resets the color because a recycled
            // view may still carry a selected row's styling.
            holder.getView<TextView>(R.id.tv_left).setCompoundDrawables(null, null, null, null)
            holder.setTextColor(R.id.tv_left, Color.BLACK)
        }
        holder.setText(R.id.tv_left, item.title)
    }

    fun notifyGlobal(position: Int) {
        // Each item's flag comes from whether its index equals position, passed through condition.
        // A position outside the list makes every comparison false.
        data.forEachIndexed { index, item ->
            item.isSelected = (index == position).condition
        }
        setList(data)
    }
}
