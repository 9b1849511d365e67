/*
 * Robolectric tests of the picture atlas opened by its ARouter path with id 10101. One test checks
 * that the pager holds three pictures and shows the first caption and the bottom bar. It then
 * checks that the third caption shows after paging to index 2. The other test opens the comment
 * sheet and passes its arguments through a Parcel, checking that the Article read back still
 * carries the pictures' captions.
 */
package com.garmetra.home.webview

import android.os.Parcel
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.garmetra.common.bean.Article
import com.garmetra.home.NewsRun
import com.garmetra.home.R
import com.garmetra.luantv.Screens
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** L6 atlas from an id: the article's pictures with their captions and its bottom bar. */
@RunWith(RobolectricTestRunner::class)
class L6AtlasTest {
    private val run = NewsRun()

    @After
    fun tearDown() {
        stopKoin()
        run.server.close()
    }

    @Test
    fun anAtlasIdShowsItsPicturesWithCaptions() {
        val atlas = run.open("/home/AtlasActivity", AtlasActivity::class.java) { it.withInt("key_id", 10101).withString("key_title", "图集") }
        val pager = atlas.findViewById<ViewPager2>(R.id.vp_image)
        // The condition stays false while the pager has no adapter.
        assertTrue(run.until { pager.adapter?.itemCount == 3 })
        run.waitForText(atlas, "开幕式现场，演员们身着传统服饰登台。")
        assertTrue(atlas.findViewById<View>(R.id.view_bottomBarLayout).isShown)
        // Index 2 is the third and last picture.
        pager.currentItem = 2
        run.waitForText(atlas, "夜间灯光秀为文化周画上句号。")
        assertEquals(2, pager.currentItem)
    }

    @Test
    fun theCommentSheetKeepsTheAtlasWithItsPicturesWhenTheScreenIsSaved() {
        val atlas = run.open("/home/AtlasActivity", AtlasActivity::class.java) { it.withInt("key_id", 10101).withString("key_title", "图集") }
        run.waitForText(atlas, "开幕式现场，演员们身着传统服饰登台。")
        run.tap(atlas.window.decorView, "写评论")
        assertTrue(run.until { atlas.supportFragmentManager.findFragmentByTag("CommentLayout") != null })
        val sheet = atlas.supportFragmentManager.findFragmentByTag("CommentLayout")!!
        val parcel = Parcel.obtain() // as the system keeps a screen's saved state
        // Writing and reading the bundle through a Parcel serializes the Article, so the check
        // reads a deserialized copy rather than the object the sheet was given.
        parcel.writeBundle(sheet.requireArguments())
        parcel.setDataPosition(0)
        val kept = parcel.readBundle(javaClass.classLoader)!!.getSerializable("articleData") as Article
        parcel.recycle()
        // The first picture's caption survives the trip, so list_pics is kept with the article.
        assertEquals("开幕式现场，演员们身着传统服饰登台。", kept.list_pics!![0].appdesc)
    }
}
