package com.garmetra.common.widget

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import com.garmetra.common.R

/**
 * Description : Loading弹窗
 */
object LoadingViewUtil {

    /**
     * One dialog is shared by every caller, so a second show while it is up only reuses it and any
     * close ends it for all.
     */
    private var dialog: AlertDialog? = null

    /**
     * 关闭loading
     */
    fun dismissLoadingDialog() {
        dialog?.run {
            if (isShowing) {
                dismiss()
                // Cleared so the next show builds a new dialog, which picks up that call's context
                // and cancel flag.
                dialog = null
            }
        }
    }

    /**
     * 显示loading
     */
    @SuppressLint("InflateParams")
    fun showLoadingDialog(context: Context, isCancel: Boolean) {
        if (context is Activity) {
            if (context.isFinishing) {
                return
            }
        }
        // Context and isCancel only take effect when the dialog is built; a call while it is shown
        // reuses it unchanged, and one that finds it cancelled (by back) builds a new one for its
        // own screen.
        if (dialog?.isShowing != true) {
            val builder = AlertDialog.Builder(context)
            val view = LayoutInflater.from(context).inflate(R.layout.common_loading_dialog, null)
            builder.setView(view)
            builder.setCancelable(isCancel)
            dialog = builder.create()
            val dialogWindow = dialog!!.window ?: return
            dialogWindow.run {
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
        }
        if (!dialog!!.isShowing) {
            dialog!!.show()
        }
    }
}
