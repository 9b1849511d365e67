package com.garmetra.luantv

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

/** What runs and tests of luantv use to look at a screen: wait for it, read its texts, save its picture. */
object Screens {
    /** Runs the main looper (and lets the other threads work) until [done] holds; false after [millis]. */
    fun waitFor(millis: Long = 10000, done: () -> Boolean): Boolean {
        // Compares wall-clock time, not the looper's clock, so the limit holds however far idling
        // moves scheduled time. With millis 0 it returns false without running the looper.
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            // Runs everything due on the main looper before the check, so a condition set by a
            // posted callback is seen in the same round.
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            // The pause gives background threads, such as network callbacks, time to post their
            // results to the main looper.
            Thread.sleep(20)
        }
        return false
    }

    /** The texts of the view tree that are shown on the screen, in order. */
    fun texts(view: View): List<String> = when {
        // A view that is shown but lies wholly outside the window has no visible rect. Its texts,
        // and its children's, are left out.
        !view.isShown || !view.getGlobalVisibleRect(Rect()) -> emptyList()
        // Children are visited in child order, which gives the order of the returned list.
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
        else -> emptyList()
    }

    /**
     * Prints the screen's texts and saves its picture as target/screens/[name].png, drawn a second time
     * 300 ms after the first so that fading images have come in.
     */
    fun show(name: String, view: View) {
        println("== $name: " + texts(view).joinToString(" | "))
        // Bitmap.createBitmap throws for a width or height of 0, which a view that is not laid out
        // has, so each side is at least 1.
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // Moves the looper's clock by 300 ms so that animations started by the first draw run to
        // their end before the second.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
        view.draw(Canvas(bitmap))
        val file = File("target/screens/$name.png")
        // The path is relative to the working directory. mkdirs creates target/screens on the
        // first save and does nothing after that.
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
