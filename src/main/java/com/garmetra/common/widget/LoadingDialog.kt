/*
 * Modal loading dialog that shows a message and starts spinning an image when it is built.
 * showDialog lazily creates a second LoadingDialog, stores it and shows it, reusing it on later
 * calls. dismissDialog closes only that stored dialog, never the instance it is called on.
 */
package com.garmetra.common.widget

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView
import com.garmetra.common.R

class LoadingDialog(context: Context, msg: String = "正在加载") : Dialog(context, R.style.LoadingDialog) {

    private var loadingDialog: LoadingDialog? = null;

    init {
        setContentView(R.layout.layout_loading_view)    // 设置布局

        val imageView: ImageView = findViewById(R.id.iv_image)
        val tvMsg = findViewById<TextView>(R.id.message)
        tvMsg.text = msg

        // 动画，旋转
        val rotate = RotateAnimation(
                0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
        )
        rotate.duration = 2000  // 设置动画持续时间

        // The first run plus 10 repeats of 2000 ms make about 22 seconds of spinning.
        rotate.repeatCount = 10  // 设置重复次数，INFINITE表示无穷大
        // Keeps the image at its last angle once the animation ends.
        rotate.fillAfter = true
        imageView.startAnimation(rotate)
    }

    /**
     * 关闭Dialog
     */
    fun dismissDialog() {
        loadingDialog?.dismiss()
    }

    /**
     * 打开Dialog
     */
    fun showDialog(context: Context, isCancel: Boolean) {
        // Skips showing when the context is an Activity that is finishing; the stored dialog is
        // reused, so it keeps the default message.
        context.takeIf { it !is Activity || !it.isFinishing }?.also {
            (loadingDialog ?: LoadingDialog(context)).also { ld ->
                loadingDialog = ld
            }.show()
        }
    }

    /**
     * 打开Dialog
     */
    fun showDialog(context: Context, msg: String) {
        // A stored dialog keeps its first message, so msg only applies when none exists yet.
        context.takeIf { it !is Activity || !it.isFinishing }?.also {
            (loadingDialog ?: LoadingDialog(context, msg)).also { ld ->
                loadingDialog = ld
            }.show()
        }
    }
}
