/*
 * Builds an article page's bottom bar from an inflated layout with a comment entry, a collect
 * toggle, a comment-count view and a share button. bindData stores the article's id, its comment
 * setting and the Article itself in fields that the click paths read later. Tapping the comment
 * entry opens a CommentLayout dialog, tapping the count opens the comment list for logged-in
 * users, and share opens a ShareBottomDialog. Before any successful bindData, contentId and
 * isNeedComment are 0, so both comment paths only show the closed toast and share does nothing.
 */
package com.garmetra.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.alibaba.android.arouter.launcher.ARouter
import com.garmetra.common.bean.Article
import com.garmetra.common.utils.AccountHelperUtils
import com.garmetra.common.utils.ToastUtils
import com.garmetra.common.utils.ext.orElse
import com.garmetra.common.utils.ext.setOnThrottleClickListener
import com.garmetra.home.R

/**
 * 文章内页底部布局，集评论 收藏 分享为一体
 */
class BottomBarLayout : RelativeLayout, View.OnClickListener {
    private lateinit var mCollectIv: CollectView
    private var mCommentList: NumView? = null
    private var mShareIv: ImageView? = null

    /**
     * 文章id
     */
    private var contentId = 0
    /**
     * 是否允许评论（0否 1是）
     */
    private var isNeedComment = 0
    /**
     * 分享链接
     */
    private var shareUrl: String? = null
    /**
     * Every constructor casts its context to FragmentActivity, so inflating this view with any
     * other context throws ClassCastException. The cast runs after initView, which never reads
     * activity.
     */
    private val activity: FragmentActivity

    constructor(context: Context) : super(context) {
        initView(context)
        activity = context as FragmentActivity
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
        activity = context as FragmentActivity
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context,
        attrs,
        defStyleAttr) {
        initView(context)
        activity = context as FragmentActivity
    }

    private fun initView(context: Context) {
        // The inflate call has no parent, so match-parent params are set by hand before the view
        // is added.
        val mLayout = LayoutInflater.from(context).inflate(R.layout.view_bottom_layout, null)
        mLayout.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT)
        val mCommentEdt: TextView = mLayout.findViewById(R.id.tv_comment)
        mCollectIv = mLayout.findViewById(R.id.view_collect)
        mCommentList = mLayout.findViewById(R.id.view_number)
        mShareIv = mLayout.findViewById(R.id.iv_comment_share)
        //分享功能

        mShareIv?.setOnClickListener(this)
        // Only the share image and the comment text use this class's onClick. The count view gets
        // its listener in bindData, and CollectView sets its own in its init.
        mCommentEdt.setOnClickListener(this)

        addView(mLayout)
    }



    /**
     * Any other view id throws IllegalStateException, so attaching this listener to a new child
     * needs a branch here.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_comment -> toComment()
            R.id.iv_comment_share -> toShare()
            else -> throw IllegalStateException("Unexpected value: " + v.id)
        }
    }

    /**
     * 评论文章
     */
    private fun toComment() {
        // Only 0 blocks commenting; any other value of commentset lets the dialog open.
        if (isNeedComment == 0) {
            ToastUtils.showShort("文章评论已关闭")
            return
        }

        // The dialog is shown through the activity's support fragment manager under the tag
        // CommentLayout.
        val commentLayout = CommentLayout.getInstance(contentId,isNeedComment,"",articleEntity)
        commentLayout.show(activity.supportFragmentManager, "CommentLayout")
    }

    internal fun toCommentList(){
        if (isNeedComment == 0) {
            ToastUtils.showShort("文章评论已关闭")
            return
        }
        // A user who is not logged in gets no navigation and no message.
        if (AccountHelperUtils.isLogin()) {
            ARouter.getInstance()
                .build("/home/CommentListActivity")
                .withInt("status", isNeedComment)
                .withInt("contentId", contentId)
                .navigation()
        }
    }

    /**
     * 分享
     */
    private var articleEntity: Article? = null
    private fun toShare() {
        // Without a bound article the tap is ignored. A null share block passes a null link and
        // image to the dialog.
        articleEntity?.let {
            val share = ShareBottomDialog(activity, it.title, it.content,
                it.share?.link, it.share?.shareimg)
            share.show(activity,"share")
        }
    }

    fun bindData(entity: Article?) {
        // 异常处理
        if (null == entity) {
            // A null entity disables the collect, share and count views but keeps the previously
            // stored fields. The comment text stays enabled and acts on those earlier values.
            ToastUtils.showShort("初始化失败")
            mCollectIv.setImageResource(R.mipmap.ic_bottom_uncollect)
            mCollectIv.isEnabled = false
            mShareIv?.isEnabled = false
            mCommentList?.isEnabled = false
            return
        }

        articleEntity = entity

        contentId = entity.id
        shareUrl = entity.share?.link
        isNeedComment = entity.commentset
        // commentnum is shown as text next to the comment icon.
        mCommentList?.bindData(R.mipmap.ic_bottom_comment, orElse(entity.commentnum.toString(),"0"))
        // Each bind sets the count view's click again to open the comment list.
        mCommentList?.setOnThrottleClickListener {
            toCommentList()
        }
        // contentId becomes the id that CollectView sends with its collect request.
        mCollectIv.setCollectData(entity, contentId)

    }



}
