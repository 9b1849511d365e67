/*
 * A five-tab bottom bar that inflates its layout, swaps tab icons and label colors when a
 * different tab is tapped, and reports the new index to a listener. Every click reaches onClick,
 * which first releases all video players. If the tapped tab differs from currentPosition, it
 * notifies the listener, shows the new tab's selected icon, restores the old tab's normal icon and
 * updates the label colors. Only then does it store the new index. The host must call
 * setBottomListener before the first click.
 */
package com.garmetra.luantv.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.garmetra.luantv.R
import com.garmetra.luantv.databinding.ViewNavbottomBinding

class BottomNavigationBar : LinearLayout, View.OnClickListener {
    private var binding: ViewNavbottomBinding? = null
    /**
     * Index of the tab treated as selected. It starts at 0, so the first tab counts as active
     * until another is tapped. onClick reads it as the old tab before overwriting it.
     */
    private  var currentPosition: Int = 0
    /**
     * lateinit, so a tap before setBottomListener throws UninitializedPropertyAccessException.
     */
    private lateinit var bottomPositionListener: BottomPositionListener
    /**
     * Holds the unselected icons by tab position 0 to 4. selectIcon uses the same order, and
     * setSelect and setUnSelect index both up to 4, so each array needs five entries lined up with
     * nb0 to nb4.
     */
    private  val normalIcon = intArrayOf(
        R.mipmap.ic_home,
        R.mipmap.ic_sp,
        R.mipmap.home_zqy_s,
        R.mipmap.ic_sh,
        R.mipmap.ic_mine,
    )
    private  val selectIcon = intArrayOf(
        R.mipmap.ic_home_s,
        R.mipmap.ic_sp_s,
        R.mipmap.home_zqy,
        R.mipmap.ic_sh_s,
        R.mipmap.ic_mine_s,
    )

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    private fun init(context: Context) {
        // attachToRoot is true, so the inflated views become children of this LinearLayout.
        binding = ViewNavbottomBinding.inflate(
            LayoutInflater.from(context),
            this,
            true
        )
        // This view handles clicks for all five tab containers, and onClick tells them apart by
        // view id.
        binding?.nb0?.setOnClickListener(this)
        binding?.nb1?.setOnClickListener(this)
        binding?.nb2?.setOnClickListener(this)
        binding?.nb3?.setOnClickListener(this)
        binding?.nb4?.setOnClickListener(this)


    }

    /**
     * Paints a tab label in the accent color. A position outside 0 to 4 matches no branch and
     * changes nothing.
     */
    private fun selectTextColor(current: Int) {
        when (current) {
            0 -> {
                binding?.tv0?.setTextColor(ContextCompat.getColor(context, com.garmetra.common.R.color.colorAccent))
            }
            1 -> {
                binding?.tv1?.setTextColor(ContextCompat.getColor(context, com.garmetra.common.R.color.colorAccent))
            }
            2 -> {
                binding?.tv1?.setTextColor(ContextCompat.getColor(context, com.garmetra.common.R.color.colorAccent))
            }
            3 -> {
                binding?.tv3?.setTextColor(ContextCompat.getColor(context, com.garmetra.common.R.color.colorAccent))
            }
            4 -> {
                binding?.tv4?.setTextColor(ContextCompat.getColor(context, com.garmetra.common.R.color.colorAccent))
            }
        }
    }

    /**
     * Shows the selected icon for the target tab by indexing selectIcon with the same number.
     */
    private fun setSelect(target: Int) {
        when (target) {
            0 -> {
                binding?.dd0?.setImageResource(selectIcon[0])
            }
            1 -> {
                binding?.dd1?.setImageResource(selectIcon[1])
            }
            2 -> {
                binding?.dd2?.setImageResource(selectIcon[2])
            }
            3 -> {
                binding?.dd3?.setImageResource(selectIcon[3])
            }
            4 -> {
                binding?.dd4?.setImageResource(selectIcon[4])
            }
        }
    }

    /**
     * Restores the normal icon of a tab. onClick passes the previous position here before
     * reassigning it.
     */
    private fun setUnSelect(current: Int) {
        when (current) {
            0 -> {
                binding?.dd0?.setImageResource(normalIcon[0])
            }
            1 -> {
                binding?.dd1?.setImageResource(normalIcon[1])
            }
            2 -> {
                binding?.dd2?.setImageResource(normalIcon[2])
            }
            3 -> {
                binding?.dd3?.setImageResource(normalIcon[3])
            }
            4 -> {
                binding?.dd4?.setImageResource(normalIcon[4])
            }
        }
    }

    /**
     * Resets a tab label to grey_700. An unmatched position leaves every label unchanged.
     */
    private fun unSelectTextColor(current: Int) {
        when (current) {
            0 -> {
                binding?.tv0?.setTextColor(ContextCompat.getColor(context, com.garmetra.common.R.color.grey_700))
            }
            1 -> {
                binding?.tv1?.setTextColor(ContextCompat.getColor(context, com.garmetra.common.R.color.grey_700))
            }
            3 -> {
                binding?.tv3?.setTextColor(ContextCompat.getColor(context, com.garmetra.common.R.color.grey_700))
            }
            4 -> {
                binding?.tv4?.setTextColor(ContextCompat.getColor(context, com.garmetra.common.R.color.grey_700))
            }
        }
    }


    override fun onClick(v: View?) {
       // Runs on every click, including a tap on the tab that is already selected.
       GSYVideoManager.releaseAllVideos() // 释放视频播放器资源
        when (v?.id) {
            R.id.nb0 -> {
                // Tapping the current tab skips the listener and every redraw. For example, with
                // current 3, tapping nb0 sends 0 to the listener, sets dd0 to ic_home_s and dd3 to
                // ic_sh, turns tv0 accent and tv3 grey, and then sets currentPosition to 0.
                if (currentPosition != 0) {
                    bottomPositionListener.getPosition(0)
                    setSelect(0)
                    // This must run before currentPosition is reassigned below. Otherwise the old
                    // tab would keep its selected icon.
                    setUnSelect(currentPosition)
                    selectTextColor(0)
                    unSelectTextColor(currentPosition)
                }
                currentPosition = 0
            }
            R.id.nb1 -> {
                if (currentPosition != 1) {
                    bottomPositionListener.getPosition(1)
                    setSelect(1)
                    setUnSelect(currentPosition)
                    selectTextColor(1)
                    unSelectTextColor(currentPosition)
                }
                currentPosition = 1
            }
            R.id.nb2 -> {
                if (currentPosition != 2) {
                    bottomPositionListener.getPosition(2)
                    setSelect(2)
                    setUnSelect(currentPosition)
                    unSelectTextColor(currentPosition)
                }
                currentPosition = 2
            }
            R.id.nb3 -> {
                if (currentPosition != 3) {
                    bottomPositionListener.getPosition(3)
                    setSelect(3)
                    setUnSelect(currentPosition)
                    selectTextColor(3)
                    unSelectTextColor(currentPosition)
                }
                currentPosition = 3
            }
            R.id.nb4 -> {
                if (currentPosition != 4) {
                    bottomPositionListener.getPosition(4)
                    setSelect(4)
                    setUnSelect(currentPosition)
                    selectTextColor(4)
                    unSelectTextColor(currentPosition)
                }
                currentPosition = 4
            }
        }
    }


    /**
     * Replaces any earlier listener, so only the last one set receives positions.
     */
    fun setBottomListener(listener: BottomPositionListener) {
        bottomPositionListener = listener
    }

}
