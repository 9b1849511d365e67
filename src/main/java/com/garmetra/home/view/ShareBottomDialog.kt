/*
 * Bottom sheet that builds one web-link share payload from the constructor's title, message, link
 * and image, and reuses it for every platform button. initView fills a UMWeb, using defaults when
 * the title or message is blank, and attaches it to a single ShareAction. Each platform button
 * then sets its platform, shares, and records the share through TongjiUtils with the link, a
 * platform label and a time sample. A copy button puts the title and link on the clipboard, and a
 * cancel button dismisses the sheet.
 */
package com.garmetra.home.view

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.garmetra.common.R
import com.garmetra.common.dialog.BaseLibDialog
import com.garmetra.common.utils.TimerUtils
import com.garmetra.common.utils.ToastUtils
import com.garmetra.common.utils.TongjiUtils
import com.garmetra.common.utils.ext.isNotNullAndEmpty
import com.garmetra.common.utils.ext.setOnThrottleClickListener

class ShareBottomDialog(val context: Activity, val title: String?, private val msg: String?, val shareUrl: String?, private val shareImg: String?) :
    BaseLibDialog() {

    /**
     * Built once in initView and shared through the ShareAction by all three platform buttons.
     */
    private var web: UMWeb? = null
    /**
     * Stays null when shareImg is null or empty, so the link is then shared with no thumbnail.
     */
    private var thumb: UMImage? = null

    override fun getLayoutResId(): Int {
        return R.layout.bottom_dialog_layout
    }

    override fun initView() {

        // Wrap-content height, full width and bottom gravity anchor the dialog along the lower
        // edge of the screen.
        dialogHeight = ViewGroup.LayoutParams.WRAP_CONTENT

        dialogWidth = ViewGroup.LayoutParams.MATCH_PARENT

        gravity = Gravity.BOTTOM

        val shareAction = ShareAction(context)

        // An empty link only triggers a toast; setup continues, so the buttons are still wired
        // with that empty link.
        if (TextUtils.isEmpty(shareUrl)) {
            ToastUtils.showShort("无法分享——缺少链接")
        }
        //链接地址
        web = UMWeb(shareUrl)

        //标题
        web?.title = if (TextUtils.isEmpty(title)) "分享" else title
        //缩略图
        if (shareImg.isNotNullAndEmpty()) {
            // The image is loaded from the shareImg string in the Activity's context and set as
            // the web payload's thumbnail.
            thumb = UMImage(context, shareImg)
            web?.thumb = thumb
        }
        //描述
        web?.description = if (msg.isNullOrEmpty()) context.getString(R.string.app_name) else msg

        // The same action object serves every button, so each click only replaces the platform
        // before sharing the same payload.
        shareAction.withMedia(web)

        val tv_qq = mRootView.findViewById<TextView>(R.id.iv_qq)
        tv_qq.setOnThrottleClickListener {
            shareAction.setPlatform(SHARE_MEDIA.QQ)?.share()
            // Each platform click is tracked with a time sample taken at the moment of the click.
            TongjiUtils.share(context, shareUrl, "QQ", TimerUtils.getTimeSample())
        }


        val tv_wechat = mRootView.findViewById<TextView>(R.id.iv_wechat)
        tv_wechat.setOnThrottleClickListener {
            shareAction.setPlatform(SHARE_MEDIA.WEIXIN)?.share()
            TongjiUtils.share(context, shareUrl, "微信", TimerUtils.getTimeSample())
        }

        val tv_wechatmoments = mRootView.findViewById<TextView>(R.id.iv_wechatmoments)
        tv_wechatmoments.setOnThrottleClickListener {
            shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)?.share()
            TongjiUtils.share(context, shareUrl, "朋友圈", TimerUtils.getTimeSample())
        }

        val tv_copy = mRootView.findViewById<TextView>(R.id.iv_copy)
        tv_copy.setOnThrottleClickListener {
            // The clipboard text is the title, a newline, then the link.
            val cm: ClipboardManager =
                context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // 将文本内容放到系统剪贴板里。
            cm.setPrimaryClip(ClipData.newPlainText(null, "$title\n$shareUrl"))
            if (cm.hasPrimaryClip()) {
                val item: ClipData.Item = cm.primaryClip!!.getItemAt(0)
                item.text
            }
            // This toast appears after every copy tap.
            ToastUtils.showShort("已经复制到剪切版了")
        }

        val tv_cancel = mRootView.findViewById<TextView>(R.id.tv_cancel)
        tv_cancel.setOnThrottleClickListener {
            dismiss()
        }
    }
}
