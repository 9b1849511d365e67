/*
 * Fills the base dialog's tips layout with the version's notice and gives its two buttons their
 * text. One button only closes the dialog; the other opens the address and then closes it.
 */
package com.garmetra.common.dialog

import android.content.Intent
import android.net.Uri
import android.view.WindowManager
import android.widget.TextView
import com.garmetra.common.R
import com.garmetra.common.bean.Version

/** Tells of a newer version; "立即更新" opens its download address. */
class UpdateDialog(private val version: Version) : BaseLibDialog() {
    override fun getLayoutResId(): Int {
        return R.layout.view_tips_layout
    }

    override fun initView() {
        setDialogHeight(WindowManager.LayoutParams.WRAP_CONTENT)
        setDialogWidth(WindowManager.LayoutParams.WRAP_CONTENT)
        // A null version or summary shows as empty text.
        mRootView.findViewById<TextView>(R.id.tv_notice).text =
            "发现新版本 ${version.appversion.orEmpty()}\n${version.summary.orEmpty()}"
        mRootView.findViewById<TextView>(R.id.btn_notice_no).apply {
            text = "以后再说"
            setOnClickListener { dismiss() }
        }
        mRootView.findViewById<TextView>(R.id.btn_notice_agree).apply {
            text = "立即更新"
            setOnClickListener {
                // With no address, nothing is opened but the dialog still closes; context here is
                // the button's.
                version.androidUrl?.let { url ->
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                }
                dismiss()
            }
        }
    }
}
