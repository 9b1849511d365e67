/*
 * Bottom-anchored comment input for a single item, whose id travels through the fragment's
 * arguments: getInstance stores it, and onCreate reads it into mId before onCreateDialog builds
 * the window. onCreateDialog inflates a full-width dialog with a transparent background, wires the
 * send and cancel buttons to onClick, and requests the soft keyboard. Sending requires a logged-in
 * account and non-empty text, and then posts the text with mId through HomeService asynchronously.
 * Any response shows the server's message and dismisses the dialog. A network failure only shows
 * the error text and leaves the dialog open.
 */
package com.garmetra.home.view

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.garmetra.common.bean.BaseBean
import com.garmetra.common.net.RetrofitManager
import com.garmetra.common.utils.AccountHelperUtils
import com.garmetra.common.utils.ToastUtils
import com.garmetra.home.R
import com.garmetra.home.api.HomeService
import java.util.Timer
import java.util.TimerTask
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UgcCommentLayout : DialogFragment(), View.OnClickListener {

    /**
     * Set in onCreateDialog, then read by the keyboard timer task and by toSendComment.
     */
    private var commentEd: EditText? = null

    /**
     * Stays 0 when there are no arguments, because Bundle.getInt returns 0 for a missing key.
     */
    private var mId = 0

    companion object {

        /**
         * The id goes into arguments rather than a constructor, so it is restored when the system
         * re-creates the fragment through its no-argument constructor.
         */
        fun getInstance(id: Int): UgcCommentLayout {
            val commentLayout = UgcCommentLayout()
            val bundle = Bundle()
            bundle.putInt("id", id)
            commentLayout.arguments = bundle
            return commentLayout
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            mId = it.getInt("id")
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // This is null when the fragment has no activity; the later calls are then skipped through
        // ?., and the !! on return throws.
        val dialog = activity?.let { Dialog(it, R.style.BottomDialog) }
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))//设置window背景
        // Android requires window features to be requested before setContentView, so this call
        // must stay above the next line.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.setContentView(R.layout.view_comment_layout) //设置布局
        dialog?.setCanceledOnTouchOutside(true)//外部点击取消
        //设置弹窗位置
        val window: Window? = dialog?.window
        // Gravity and width changes take effect once the attributes are assigned back to the
        // window below.
        val lp = window?.attributes //获取对话框当前的参值
        lp?.gravity = Gravity.BOTTOM
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
        window?.attributes = lp

        commentEd = dialog?.findViewById<EditText>(R.id.edit_comment)
        commentEd?.isFocusable = true

        // Both buttons route to onClick, which tells them apart by view id.
        dialog?.findViewById<TextView>(R.id.image_btn_comment_send)?.setOnClickListener(this)
        dialog?.findViewById<TextView>(R.id.image_btn_comment_cancel)?.setOnClickListener(this)

        //获取焦点弹起键盘
        setSoftKeyboard()
        return dialog!!
    }

    /***
     * 唤醒软键盘
     */
    private fun setSoftKeyboard() {
        commentEd?.run {
            isFocusable = true
            isFocusableInTouchMode = true
            requestFocus()
            // The keyboard is requested 110 ms later on a Timer thread, giving the dialog window
            // time to attach; showing it at once tends to be ignored. If the fragment detaches
            // within that delay, the keyboard is not shown.
            Timer().schedule(object : TimerTask() {
                override fun run() {
                    val systemService =
                        activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
                    systemService.showSoftInput(commentEd, 0)
                }
            }, 110)
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            // If the user is not logged in, a send tap does nothing and the typed text stays in
            // place.
            R.id.image_btn_comment_send -> if (AccountHelperUtils.isLogin()) {
                toSendComment()
            }
            R.id.image_btn_comment_cancel -> dismiss()
        }
    }

    /**
     * 发送留言
     */
    private fun toSendComment() {
        val message: String = commentEd!!.text.toString()
        // Only a zero-length string is rejected, so text made only of spaces is still sent.
        if (message.isEmpty()) {
            ToastUtils.showShort("评论不能为空")
            return
        }
        // enqueue runs the call asynchronously, and on Android Retrofit delivers the callbacks on
        // the main thread, where toasts and dismiss are allowed.
        RetrofitManager.initRetrofit().getService(HomeService::class.java)
            .sendUgcComment(mId, message)
            .enqueue(object : Callback<BaseBean> {
                override fun onFailure(call: Call<BaseBean>, t: Throwable) {
                    // After a failure the dialog stays open and keeps the typed comment.
                    ToastUtils.showShort(t.message.toString())
                }

                override fun onResponse(call: Call<BaseBean>, response: Response<BaseBean>) {
                    // Any HTTP response, including an error status, reaches this method, so the
                    // dialog closes whenever the server replies.
                    ToastUtils.showShort(response.body()?.message.toString())
                    dismiss()
                }

            })
    }
}
