/*
 * Starts AtlasActivity through its router path with three images and tag "2". It then builds the
 * started intent into a screen and expects its ViewPager2 to open on item 2, the third image.
 */
package com.garmetra.home.webview

import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.launcher.ARouter
import com.garmetra.home.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** L6: an atlas opened from an image list starts at the picture that was tapped. */
@RunWith(RobolectricTestRunner::class)
class AtlasActivityTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun anImageListOpensAtTheTappedPicture() {
        val app = RuntimeEnvironment.getApplication()
        ARouter.getInstance().build("/home/AtlasActivity")
            .withStringArrayList("imageList", arrayListOf("a.png", "b.png", "c.png"))
            .withString("tag", "2").withString("key_title", "图集").navigation()
        // Robolectric records the start instead of launching it, so the intent is taken from the
        // shadow application and built by hand.
        val intent = shadowOf(app).nextStartedActivity
        val atlas = Robolectric.buildActivity(AtlasActivity::class.java, intent).setup().get()
        assertEquals(2, atlas.findViewById<ViewPager2>(R.id.vp_image)!!.currentItem)
    }
}
