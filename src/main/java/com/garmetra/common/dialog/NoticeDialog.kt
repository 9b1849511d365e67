/*
 * Shows a content-sized dialog with the given message, wiring both buttons through
 * setOnThrottleClickListener; decline only dismisses, while agree runs the callback and then
 * dismisses.
 */
package com.garmetra.common.dialog

import android.view.WindowManager
import android.widget.TextView

import com.garmetra.common.R
import com.garmetra.common.utils.ext.setOnThrottleClickListener

/**
 * Notice dialog with a decline and an agree button; agreeing runs [callback].
 */
class NoticeDialog(
    private var string: String,
    var callback: () -> Unit,
) : BaseLibDialog() {
    override fun getLayoutResId(): Int {
        return R.layout.view_tips_layout
    }

    override fun initView() {
        // Wrap-content in both dimensions lets the dialog size itself to the message.
        setDialogHeight(WindowManager.LayoutParams.WRAP_CONTENT)
        setDialogWidth(WindowManager.LayoutParams.WRAP_CONTENT)
        mRootView.findViewById<TextView>(R.id.tv_notice).apply {
            text = string
        }
        val noBtn = mRootView.findViewById<TextView>(R.id.btn_notice_no)
        val okBtn = mRootView.findViewById<TextView>(R.id.btn_notice_agree)
        noBtn.setOnThrottleClickListener {
            dismiss()
        }
        okBtn.setOnThrottleClickListener {
            // The callback runs before dismiss, so it executes while the dialog is still showing.
            callback()
            dismiss()
        }
    }
}
