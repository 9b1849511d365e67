/*
 * Keeps an absolute end time in milliseconds and, on each tick, recomputes the units left from the
 * clock instead of counting ticks, so delays in delivering ticks do not add up. startCountDown
 * sets endTime and, when closeKeepCountDown is on, stores it under count_down_<view id>.
 * onAttachedToWindow restores a stored end and resumes, and onDetachedFromWindow drops the pending
 * tick. An endTime of 0 means no count is running.
 */
package com.garmetra.common.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.garmetra.common.utils.SpUtils
import java.util.concurrent.TimeUnit

/**
 * A button text that counts down: startCountDown(n) shows the count-down text with the units left
 * (plain or as mm:ss), and the normal text again at the end. It can stay disabled while counting,
 * and can keep counting when the screen is closed and opened again.
 */
class CountDownTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {
    private var normalText: String = ""
    private var countDownText: String = "%s"
    private var closeKeepCountDown = false
    private var countDownClickable = true
    private var showFormatTime = true
    private var intervalUnit = TimeUnit.SECONDS
    private var endTime = 0L
    private val tick = Runnable { update() }

    fun setNormalText(text: String) = apply {
        normalText = text
        // While a count runs, the new text is only kept; update() shows it when the count ends.
        if (endTime == 0L) this.text = text
    }

    fun setCountDownText(text: String) = apply { countDownText = text }

    fun setCloseKeepCountDown(keep: Boolean) = apply { closeKeepCountDown = keep }

    fun setCountDownClickable(clickable: Boolean) = apply { countDownClickable = clickable }

    fun setShowFormatTime(show: Boolean) = apply { showFormatTime = show }

    fun setIntervalUnit(unit: TimeUnit) = apply { intervalUnit = unit }

    fun startCountDown(time: Long) {
        endTime = System.currentTimeMillis() + intervalUnit.toMillis(time)
        // The key comes from the view id, so views with the same id share one stored end time.
        if (closeKeepCountDown) SpUtils.put(keepKey(), endTime.toString())
        update()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (closeKeepCountDown && endTime == 0L) {
            // An end time already in the past is restored too; update() then finds no units left
            // and shows the normal text.
            endTime = SpUtils.getString(keepKey())?.toLongOrNull() ?: 0L
        }
        if (endTime > 0L) update()
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(tick)
        super.onDetachedFromWindow()
    }

    private fun keepKey() = "count_down_$id"

    private fun update() {
        // Removing first keeps at most one tick pending, whether update() is called from a tick,
        // startCountDown or onAttachedToWindow.
        removeCallbacks(tick)
        val unit = intervalUnit.toMillis(1)
        // Ceiling division: with SECONDS (unit 1000) and 1500 ms left, (1500 + 999) / 1000 = 2, so
        // 0 comes only once the time has fully run out.
        val left = (endTime - System.currentTimeMillis() + unit - 1) / unit
        if (left <= 0) {
            endTime = 0L
            text = normalText
            isEnabled = true
            return
        }
        // mm:ss is always built from seconds: 90 units of SECONDS gives 01:30, and 2 units of
        // MINUTES gives 120 s, shown as 02:00.
        val seconds = TimeUnit.SECONDS.convert(left, intervalUnit)
        text = String.format(countDownText, if (showFormatTime) "%02d:%02d".format(seconds / 60, seconds % 60) else left.toString())
        isEnabled = countDownClickable
        // The next tick comes one unit later, not at a unit boundary, and the value shown is
        // always recomputed from endTime.
        postDelayed(tick, unit)
    }
}
