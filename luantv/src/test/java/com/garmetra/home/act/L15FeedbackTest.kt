/*
 * Drives the feedback screen, opened from tab 4 of the main screen. A first submit with both
 * fields empty must show a toast and send nothing. After typing a contact and some content, the
 * next submit must send exactly one member/feedback request carrying type, contact and content. It
 * then shows a thank-you toast and finishes the screen.
 */
package com.garmetra.home.act

import com.garmetra.home.R
import com.garmetra.luantv.AccountRun
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** L15: feedback from the mine tab; the empty form is refused before any request. */
@RunWith(RobolectricTestRunner::class)
class L15FeedbackTest {
    @get:Rule
    val run = AccountRun()

    @Test
    fun feedbackNeedsContactAndContentThenIsSent() {
        val main = run.main()
        run.tab(main, 4)
        run.tap(main, "意见反馈")
        val feedback = run.next(FeedBackActivity::class.java)
        run.tap(feedback, "提交")
        // The empty-form check has to happen before any network call, so no feedback request may
        // have been recorded at this point.
        assertEquals("必要参数不能为空", run.toast())
        assertTrue(run.requests("member/feedback").isEmpty())

        run.type(feedback, R.id.ed_contact, "13800001234")
        run.type(feedback, R.id.ed_broke_content, "希望增加夜班公交")
        run.tap(feedback, "提交")
        val sent = run.requests("member/feedback").single()
        assertEquals(listOf("android", "13800001234", "希望增加夜班公交"), listOf(sent.param("type"), sent.param("contact"), sent.param("content")))
        assertEquals("感谢您的反馈", run.toast())
        assertTrue(feedback.isFinishing)
    }
}
