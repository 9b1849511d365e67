/*
 * Covers the article page for item 10001. Signed out, commenting and collecting both start
 * LoginActivity and send nothing. Signed in, an empty comment is refused and a real one is posted,
 * then the item is collected. The comment list must show hot and newest sections, page once to its
 * end, and post a reply. article() opens the page and waits for its bottom bar; comment() writes
 * through the CommentLayout dialog and settles.
 */
package com.garmetra.home.webview

import android.view.View
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.garmetra.common.bean.ListBean
import com.garmetra.common.bean.MySection
import com.garmetra.common.support.mLastClickTime
import com.garmetra.home.NewsRun
import com.garmetra.home.R
import com.garmetra.home.act.CommentListActivity
import com.garmetra.login.LoginActivity
import com.garmetra.luantv.Screens
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** L5 article page: details, writing a comment, the comment list with replies and paging, collecting; login first. */
@RunWith(RobolectricTestRunner::class)
class L5ArticleTest {
    private val run = NewsRun()

    @After
    fun tearDown() {
        stopKoin()
        run.server.close()
    }

    private fun article(): ArticleActivity {
        val article = run.open("/home/ArticleActivity", ArticleActivity::class.java) {
            it.withInt("key_article_id", 10001).withString("web_path", run.server.url() + "luantv/content/10001.html").withString("web_title", "详情")
        }
        // Waiting for the bottom bar to show keeps later taps and reads from running before the
        // page is ready.
        assertTrue(run.until { article.findViewById<View>(R.id.view_bottomBarLayout).isShown })
        return article
    }

    private fun comment(article: ArticleActivity, text: String) {
        run.tap(article.window.decorView, "写评论")
        // The comment box is a DialogFragment tagged CommentLayout, and its dialog, not the
        // activity, holds the text field and the send button.
        val dialog = (article.supportFragmentManager.findFragmentByTag("CommentLayout") as DialogFragment).dialog!!
        dialog.findViewById<EditText>(R.id.edit_comment).setText(text)
        dialog.findViewById<View>(R.id.image_btn_comment_send).performClick()
        run.settle(1000)
    }

    @Test
    fun signedOutTheArticleAsksForLoginBeforeCommentOrCollect() {
        val article = article()
        assertEquals("7", article.findViewById<android.widget.TextView>(R.id.tv_num).text.toString()) // the comment count
        comment(article, "支持")
        run.next(LoginActivity::class.java)
        mLastClickTime = 0
        article.findViewById<View>(R.id.view_collect).performClick()
        run.next(LoginActivity::class.java)
        // The comment path is also requested for other reasons, so only POSTs count as sent
        // comments.
        assertTrue(run.requests("comment").none { it.method == "POST" } && run.requests("member/collect").isEmpty())
    }

    @Test
    fun aCommentIsSentAndListedNewestFirstAndTheListPagesToItsEnd() {
        run.signIn()
        val article = article()
        comment(article, "")
        assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast())
        comment(article, "支持城市防汛")
        assertTrue(run.until { ShadowToast.getTextOfLatestToast() == "评论成功" })

        mLastClickTime = 0
        article.findViewById<View>(R.id.view_collect).performClick()
        assertTrue(run.until { ShadowToast.getTextOfLatestToast() == "收藏成功" })

        article.findViewById<View>(R.id.view_number).performClick()
        val list = run.next(CommentListActivity::class.java)
        @Suppress("UNCHECKED_CAST")
        val adapter = list.findViewById<RecyclerView>(R.id.my_recyclerView).adapter as BaseQuickAdapter<MySection, *>
        assertTrue(run.until { adapter.data.isNotEmpty() })
        // Flattens the sectioned data. A header's bean is its title string, and any other row's
        // bean is a ListBean whose content is read.
        fun rows() = adapter.data.map { if (it.isHeader) it.bean as String else (it.bean as ListBean).content!! }
        // The first page gives 3 hot comments and 5 newest, with the fresh comment on top. Each
        // section opens with a header row, so there are 10 rows.
        assertEquals(listOf("热门评论", "供水保障很重要，点赞。", "希望防汛工作早做准备。", "公园开放时间能否延长？",
            "最新评论", "支持城市防汛", "会议内容很实在。", "社区志愿者随时待命。", "学校周边也请多关注。", "公园开放时间能否延长？"), rows())
        // Row 6 is the second newest comment, a reply whose source nickname and content are
        // rebuilt in the @ name: content form.
        assertEquals("@\t老张:\t供水保障很重要，点赞。", (adapter.data[6].bean as ListBean).replyinfo.let { "@\t${it!!.nickname}:\t${it.content}" })
        val refresh = list.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        refresh.autoLoadMore()
        run.settle()
        // One load-more adds 3 rows, from 10 to 13. The next adds none, so the list has reached
        // its end.
        assertEquals(13, rows().size)
        assertEquals(listOf("交通改善期待已久。", "供水保障很重要，点赞。", "希望防汛工作早做准备。"), rows().takeLast(3))
        refresh.autoLoadMore()
        run.settle()
        assertEquals(13, rows().size)

        val rv = list.findViewById<RecyclerView>(R.id.my_recyclerView)
        // Scrolling and settling lay out row 6, so its reply button can be found and clicked.
        rv.scrollToPosition(6)
        run.settle(300)
        rv.findViewHolderForAdapterPosition(6)!!.itemView.findViewById<View>(R.id.tv_comment_re_comment).performClick()
        run.settle(300)
        val reply = (list.supportFragmentManager.findFragmentByTag("CommentLayout") as DialogFragment).dialog!!
        reply.findViewById<EditText>(R.id.edit_comment).setText("同意")
        reply.findViewById<View>(R.id.image_btn_comment_send).performClick()
        assertTrue(run.until { run.requests("comment").count { it.method == "POST" } == 2 })
        // The reply is the second comment POST, and its form field replyid must be 7.
        assertEquals("7", run.requests("comment").last().form["replyid"])
    }
}
