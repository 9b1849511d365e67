/*
 * Shows a comment box as a full-width dialog pinned to the bottom of the screen and posts what the
 * user types as a comment on the item given by an integer id, optionally as a reply to a given
 * reply id. getInstance stores the caller's values in the fragment arguments; onCreate reads them
 * back into fields, and onCreateDialog builds the dialog, routes both buttons to onClick and
 * schedules the keyboard. A send click goes through a login check, then toSendComment. That method
 * rejects empty text, enqueues HomeService.sendComment, and on a response closes the dialog and
 * records the comment through TongjiUtils.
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
import com.garmetra.common.bean.Article
import com.garmetra.common.bean.BaseBean
import com.garmetra.common.net.RetrofitManager
import com.garmetra.common.utils.AccountHelperUtils
import com.garmetra.common.utils.TimerUtils
import com.garmetra.common.utils.ToastUtils
import com.garmetra.common.utils.TongjiUtils
import com.garmetra.home.R
import com.garmetra.home.api.HomeService
import java.util.Timer
import java.util.TimerTask
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CommentLayout : DialogFragment(), View.OnClickListener {

    /**
     * Assigned in onCreateDialog; toSendComment reads it with !!, so it must run only after the
     * dialog has been built, as the button clicks ensure.
     */
    private var commentEd: EditText? = null
    private var articleInfo: Article? = null
    /**
     * Sent unchanged to sendComment; getInt leaves it at 0 when the "id" key is absent.
     */
    private var mId: Int = 0
    private var mReplayId: String? = null
    private var mStatus: Int = 0


    private fun setSoftKeyboard() {
        commentEd?.let {
            it.isFocusable = true
            it.isFocusableInTouchMode = true
            it.requestFocus()
            // Show the keyboard shortly after the dialog is laid out
            val timer = Timer()
            // The task runs on the Timer thread about 110 ms later; if the fragment has detached
            // by then, the keyboard is not shown.
            timer.schedule(object : TimerTask() {
                override fun run() {
                    val inputManager: InputMethodManager =
                        activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
                    inputManager.showSoftInput(commentEd, 0)
                }

            }, 110)
        }
    }


    /**
     * Only a zero-length string is rejected; text made only of spaces is sent.
     */
    private fun toSendComment() {
        val content = commentEd!!.text.toString()
        if (content.isEmpty()) {
            ToastUtils.showShort("评论不能为空")
            return
        }
        val service = RetrofitManager.initRetrofit().getService(HomeService::class.java)
        service.sendComment(mId, content, mReplayId).enqueue(object : Callback<BaseBean> {
            override fun onFailure(call: Call<BaseBean>, t: Throwable) {
                ToastUtils.showShort(t.message.toString())
            }

            // Retrofit calls this for any HTTP response whatever its status, so the dialog closes
            // and the statistics call runs even when the body is null.
            override fun onResponse(call: Call<BaseBean>, response: Response<BaseBean>) {
                ToastUtils.showShort(response.body()?.message.toString())
                dismiss()
                // The context is null once the fragment has detached, and then the statistics call
                // is skipped; with no article passed, the url sent is empty.
                context?.let {
                    TongjiUtils.comment(
                        it, articleInfo?.url ?: "", content,
                        TimerUtils.getTimeSample()
                    )
                }
            }
        })
    }

    override fun onClick(view: View) {
        if (view.id == R.id.image_btn_comment_send) {
            // A send click while logged out does nothing here and leaves the dialog open.
            if (AccountHelperUtils.isLogin()) {
                toSendComment()
            }
        } else if (view.id == R.id.image_btn_comment_cancel) {
            dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Arguments are null only when the fragment is made without getInstance, leaving the
        // fields at 0 and null.
        arguments?.let {
            mId = it.getInt("id")
            mReplayId = it.getString("replayid")
            mStatus = it.getInt("status")
            articleInfo = it.getSerializable("articleData") as Article?
        }
    }

    /**
     * The dialog exists only while an activity is attached; without one, the !! on return throws.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        var bottomDialog: Dialog? = null
        activity?.let {
            bottomDialog = Dialog(it, R.style.BottomDialog)
        }
        bottomDialog?.let {
            it.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Android requires window features to be requested before setContentView, so this
            // order must be kept.
            it.requestWindowFeature(Window.FEATURE_NO_TITLE)
            it.setContentView(R.layout.view_comment_layout)
            it.setCanceledOnTouchOutside(true)
            it.window?.let { w ->
                val params: WindowManager.LayoutParams = w.attributes
                params.gravity = Gravity.BOTTOM
                params.width = WindowManager.LayoutParams.MATCH_PARENT
                w.attributes = params
            }
            // commentEd must be assigned before setSoftKeyboard is called below, or that method's
            // let block does nothing.
            commentEd = it.findViewById(R.id.edit_comment)
            commentEd?.isFocusable = true
            val btnComment: TextView = it.findViewById(R.id.image_btn_comment_send)
            btnComment.setOnClickListener(this)
            val btnCancel: TextView = it.findViewById(R.id.image_btn_comment_cancel)
            btnCancel.setOnClickListener(this)
            setSoftKeyboard()
        }
        return bottomDialog!!
    }

    companion object {

        /**
         * Storing the values as arguments instead of fields lets the framework restore them when
         * it re-creates the fragment, and onCreate reads them back.
         */
        fun getInstance(
            id: Int,
            status: Int,
            replayId: String?,
            articleInfo: Article?
        ): CommentLayout {
            val commentLayout = CommentLayout()
            val bundle = Bundle()
            bundle.putString("replayid", replayId)
            bundle.putInt("id", id)
            bundle.putInt("status", status)
            bundle.putSerializable("articleData", articleInfo)
            commentLayout.arguments = bundle
            return commentLayout
        }
    }
}
