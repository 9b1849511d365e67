/*
 * Shows the notice layout as a wrap-content dialog with link-enabled text and two buttons. The
 * refuse button ends the app's own process. The agree button stores a true flag in SpUtils and
 * posts true on LiveEventBus under the same key, leaving any reaction to observers.
 */
package com.garmetra.common.widget

import android.text.method.LinkMovementMethod
import android.view.ViewGroup
import android.widget.TextView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.garmetra.common.R
import com.garmetra.common.dialog.BaseLibDialog
import com.garmetra.common.utils.SpUtils

class ReadDialog :
    BaseLibDialog() {

    override fun getLayoutResId(): Int {
        return R.layout.view_notice_layout
    }

    override fun initView() {
        setDialogHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
        setDialogWidth(ViewGroup.LayoutParams.WRAP_CONTENT)

        val noticeText: TextView = findViewById(R.id.tv_my_notice)
        // Makes links inside the notice text respond to taps.
        noticeText.movementMethod = LinkMovementMethod.getInstance()

        val btnNo: TextView = findViewById(R.id.btn_notice_no)
        val btnAgree: TextView = findViewById(R.id.btn_notice_agree)

        btnNo.setOnClickListener {
            // ignore repeated clicks within 1000 ms
            val lastClickTime = btnNo.getTag(R.id.base_view_click_tag) as? Long ?: 0L
            val now = System.currentTimeMillis()
            // Only a click more than 1000 ms after the stored tag time acts; a missing tag counts
            // as 0.
            if (now - lastClickTime > 1000L) {
                android.os.Process.killProcess(android.os.Process.myPid())
                btnNo.setTag(R.id.base_view_click_tag, now)
            }
        }
        btnAgree.setOnClickListener {
            SpUtils.put("KEY_IS_READ_NOTICE_NEW", true)
            LiveEventBus.get("KEY_IS_READ_NOTICE_NEW", Boolean::class.java).post(true)
        }
    }
}
