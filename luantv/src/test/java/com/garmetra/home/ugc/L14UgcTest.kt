/*
 * Robolectric tests of posting a user tip. The flows run scripted steps on MainActivity (taps by
 * text or view id, typing, picking gallery rows), then inspect the requests recorded by the
 * AccountRun rule. They check these things: picked pictures are uploaded before the ugc/collect
 * request that names them, an unpicked picture is dropped, and a location turned off is sent as
 * 未知. They also check that a cancelled loading dialog is not reused and that sendUgc fails for a
 * picture not uploaded. The detail screen's like and comment are checked through toasts and the
 * comment request.
 */
package com.garmetra.home.ugc

import android.content.pm.PackageManager
import com.garmetra.common.net.DataState
import com.garmetra.common.net.RetrofitManager
import com.garmetra.common.net.StateLiveData
import com.garmetra.common.utils.SpUtils
import com.garmetra.home.api.HomeRepository
import com.garmetra.home.api.HomeService
import com.garmetra.luantv.AccountRun
import com.garmetra.luantv.MainActivity
import com.alibaba.android.arouter.launcher.ARouter
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import steps.Steps
import java.io.File

/** L14: a tip with pictures picked in PictureSelector, uploaded before it is posted; its detail, a like and a comment. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "zh-rCN-w360dp-h640dp-hdpi")
class L14UgcTest {
    /**
     * Applied as a JUnit rule; the tests use its app, server, request log, toasts and sign-in.
     */
    @get:Rule
    val run = AccountRun()

    @Test
    fun aTipWithTwoPicturesIsUploadedThenPostedAndItsDetailTakesALikeAndAComment() {
        // Grants every permission the package declares, so no permission request interrupts the
        // scripted steps.
        shadowOf(run.app).grantPermissions(*run.app.packageManager.getPackageInfo(run.app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions!!)
        run.signIn()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        // The two media image steps precede the flow, and two pictures are then picked from rows 1
        // and 2 of #recycler, which the count below checks.
        Steps(File("target/screens/l14"), {}).adopt(main).run("media image;media image;tap 我的;tap 我要爆料;" +
                "type #ed_broke_content 城东路口积水严重;row #broke_pic_ry 1;tap 确定;row #recycler 1;row #recycler 2;" +
                "tap #ps_complete_select;tap 公开;tap 提交")
        val upload = run.requests("ugc/imagesUpload").single()
        val tip = run.requests("ugc/collect").single()
        // Positions in the server's request log prove the upload request came before the tip.
        assertTrue(run.server.requests().indexOf(upload) < run.server.requests().indexOf(tip))
        // Picture addresses are read from the form body's pics[] fields (brackets percent-encoded)
        // and decoded, one string per picture.
        val pics = Regex("pics%5B%5D=([^&]*)").findAll(tip.bodyText()).map { java.net.URLDecoder.decode(it.groupValues[1], "UTF-8") }.toList()
        assertEquals(2, pics.size)
        // Each address points into the server's upload folder, so none is a local file path.
        assertTrue(pics.all { it.startsWith(run.server.url() + "luantv/upload/") })
        // Tapping 公开 before submitting sends is_public as 1.
        assertEquals("1", tip.param("is_public"))

        // The detail opens through its ARouter path with id 203, the same id the comment request
        // below carries.
        ARouter.getInstance().build("/home/BlFDetailActivity").withInt("key_id", 203).withString("key_title", "爆料详情").navigation()
        val detail = run.next(BlFDetailActivity::class.java)
        // A new tip shows its text and a comment count of zero.
        assertTrue(run.texts(detail).containsAll(listOf("城东路口积水严重", "评论 :0")))
        run.tap(detail, "iv_like")
        assertEquals("点赞成功", run.toast())
        // A second like on the same tip is refused with a different toast.
        run.tap(detail, "iv_like")
        assertEquals("您已点过赞", run.toast())
        run.tap(detail, "写评论")
        // The comment box is a dialog, so it is taken as the latest dialog rather than searched in
        // the activity's views.
        val sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        sheet.findViewById<android.widget.EditText>(com.garmetra.home.R.id.edit_comment).setText("已反映给社区")
        sheet.findViewById<android.view.View>(com.garmetra.home.R.id.image_btn_comment_send).performClick()
        run.settle()
        assertEquals("评论成功", run.toast())
        assertEquals("已反映给社区", run.requests("ugc/comment/203").single().param("content"))
    }

    @Test
    fun aPictureUnpickedInTheGalleryLeavesTheTip() {
        shadowOf(run.app).grantPermissions(*run.app.packageManager.getPackageInfo(run.app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions!!)
        run.signIn()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        Steps(File("target/screens/l14-unpick"), {}).adopt(main).run("media image;media image;tap 我的;tap 我要爆料;" +
                "type #ed_broke_content 城东路口积水;row #broke_pic_ry 1;tap 确定;row #recycler 1;row #recycler 2;tap #ps_complete_select;" +
                "row #broke_pic_ry 3;tap 确定;row #recycler 2;tap #ps_complete_select;tap 提交")
        // Two pictures are picked, then the gallery is reopened and row 2 tapped again, unpicking
        // it, so the tip carries one pics[] field.
        assertEquals(1, Regex("pics%5B%5D=").findAll(run.requests("ugc/collect").single().bodyText()).count())
    }

    @Test
    fun aLocationFetchedThenTurnedOffIsNotSentWithTheTip() {
        shadowOf(run.app).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION)
        SpUtils.put("KEY_IS_READ_NOTICE_NEW", true)
        run.signIn()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        Steps(File("target/screens/l14-location"), {}).adopt(main).run("tap 我的;tap 我要爆料;" +
                "type #ed_broke_content 桥下积水;tap 显示位置;tap 确定;tap 不显示位置;tap 提交")
        assertEquals("未知", run.requests("ugc/collect").single().param("address"))
    }

    @Test
    fun aLoadingDialogCancelledByBackIsNotShownAgainOnTheNextScreen() {
        val first = Robolectric.buildActivity(UgcActivity::class.java).setup()
        first.get().showLoading()
        val cancelled = ShadowDialog.getLatestDialog()
        cancelled.onBackPressed()
        first.pause().stop().destroy()
        // A new UgcActivity must make its own dialog: the latest dialog differs from the cancelled
        // one and is showing.
        Robolectric.buildActivity(UgcActivity::class.java).setup().get().showLoading()
        assertNotSame(cancelled, ShadowDialog.getLatestDialog())
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun aTipRefersOnlyToFilesUploadedBeforeIt() {
        run.signIn()
        val live = StateLiveData<Any>()
        val repo = HomeRepository(RetrofitManager.initRetrofit().getService(HomeService::class.java))
        // The picture address was not produced by an upload in this test, and the post is expected
        // to fail.
        runBlocking { repo.sendUgc("积水", mutableListOf(run.server.url() + "luantv/img/1565c0.png"), null, "1", "未知", live) }
        run.settle(300)
        assertEquals(DataState.STATE_FAILED, live.value!!.dataState)
        // The same post with no pictures succeeds, so the failure above comes from the picture
        // alone.
        runBlocking { repo.sendUgc("积水", null, null, "1", "未知", live) }
        run.settle(300)
        assertEquals(DataState.STATE_SUCCESS, live.value!!.dataState)
    }
}
