/*
 * Opens pages in PalauWebActivity through Dispatcher and reads what they show as the TextViews
 * found under the activity's web view. This lets assertions search the page's text and tap its
 * lines by label. openTheBridgePage does the dispatch, checks that the intent targets the web
 * activity, builds the activity and waits until the page has its answers. The tests then check the
 * bridge's answers, the back key while a video is shown, and the long-press menu that reads QR
 * codes.
 */
package com.synero.module.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.synero.module.framework.PalauServer;
import com.synero.module.framework.dispatcher.Dispatcher;
import com.synero.module.qrcode.activity.RecognitionShowResultActivity;
import com.synero.module.web.activity.PalauWebActivity;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/** The in-app browser (P7): a page that an http dispatch opens calls the app's JS bridge and shows its answers. */
@RunWith(RobolectricTestRunner.class)
public class P7WebTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Collects TextViews depth first, in view-tree order, so a later first match is the earliest
     * in that order.
     */
    private static void lines(View view, List<TextView> out) {
        if (view instanceof TextView) {
            out.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                lines(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static String shown(PalauWebActivity web) {
        List<TextView> lines = new ArrayList<>();
        lines(web.getWebView(), lines);
        StringBuilder text = new StringBuilder();
        // One line per TextView, each ended by a newline, so a contains check can match one line's
        // text.
        lines.forEach(line -> text.append(line.getText()).append('\n'));
        return text.toString();
    }

    private static TextView line(PalauWebActivity web, String label) {
        List<TextView> lines = new ArrayList<>();
        lines(web.getWebView(), lines);
        // Needs an exact text match; get() throws when no line has the label, which fails the
        // test.
        return lines.stream().filter(line -> line.getText().toString().equals(label)).findFirst().get();
    }

    private static void tap(PalauWebActivity web, String label) {
        line(web, label).performClick();
        // Lets the click's main-thread work run before the caller checks the page.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private PalauWebActivity openTheBridgePage() {
        PalauServer.connectWifi();
        Dispatcher.dispatch("http://palau.example/app/pages/bridge.html", app);
        shadowOf(Looper.getMainLooper()).idle();
        // The dispatch only asks for an activity; the started intent is read back and the activity
        // is built from it.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PalauWebActivity.class.getName(), intent.getComponent().getClassName());
        PalauWebActivity web = Robolectric.buildActivity(PalauWebActivity.class, intent).setup().get();
        // The wait ends only when no line still shows 等待回调.
        PalauServer.await(() -> !shown(web).contains("等待回调"));
        return web;
    }

    @Test
    public void aPageCallsTheBridgeAndEachAnswerReachesItsCallback() throws Exception {
        PalauWebActivity web = openTheBridgePage();

        String page = shown(web);
        assertTrue(page, page.contains("接口版本：1.1"));
        assertTrue(page, page.contains("存储：城市美食节，偏好 深色"));
        StringBuilder sha = new StringBuilder();
        // The SHA-256 of this parameter string is what the page's signature line should begin
        // with.
        for (byte b : MessageDigest.getInstance("SHA-256").digest(
                "activity_id=7001&client_secret_key=client-secret-placeholder&page=2".getBytes(StandardCharsets.UTF_8))) {
            // b & 0xff turns the signed byte into 0 to 255, written as two lowercase hex digits; a
            // byte of -1 gives ff.
            sha.append(String.format("%02x", b & 0xff));
        }
        // Only the first 16 hex digits, eight bytes of the digest, are shown, followed by an
        // ellipsis.
        assertTrue(page, page.contains("签名：" + sha.substring(0, 16) + "…"));
        assertTrue(page, page.contains("事件：未收到　位置：0, 0"));
        assertEquals("城市服务 JS 接口", ((TextView) web.findViewById(R.id.title)).getText().toString());

        tap(web, "发送事件");
        assertTrue(shown(web).contains("事件：收到 palau_refresh"));
        tap(web, "少参数拨号");
        // A call missing its arguments gets an error back through its callback, and no activity is
        // started for it.
        assertTrue(shown(web).contains("出错：Method not found"));
        assertNull(shadowOf(web).getNextStartedActivity());
    }

    @Test
    public void backClosesAShownVideoBeforeThePageGoesBack() {
        PalauServer.connectWifi();
        // The news page is loaded first so that the bridge page has a page before it in history.
        Dispatcher.dispatch("http://palau.example/app/pages/news-9001.html", app);
        shadowOf(Looper.getMainLooper()).idle();
        PalauWebActivity web = Robolectric.buildActivity(PalauWebActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        PalauServer.await(() -> shown(web).contains("news-9001"));
        web.getWebView().loadUrl("http://palau.example/app/pages/bridge.html");
        // Waits both for the play button and for the bridge page's answers before tapping.
        PalauServer.await(() -> shown(web).contains("播放视频") && !shown(web).contains("等待回调"));
        tap(web, "播放视频");
        // The player view is read from the activity's private field; it counts as shown while it
        // has a parent.
        View video = ReflectionHelpers.getField(web, "mVideoPlayer");
        assertTrue(video.getParent() != null);

        web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        // Back only detached the player: the web view is still on the bridge page and did not go
        // back to the news page.
        assertNull(video.getParent());
        assertEquals("http://palau.example/app/pages/bridge.html", web.getWebView().getUrl());
    }

    /** P19: a long press on a picture in a page offers to read its QR code only when it has one; the text shows on the result screen. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void onlyAPictureWithAQrCodeOffersToReadItAndShowsItsText() {
        PalauWebActivity web = openTheBridgePage();
        line(web, "公园照片").performLongClick();
        // The popup that the long press created is read from the activity's field.
        PopupWindow plain = ReflectionHelpers.getField(web, "mShowDialog");
        View read = plain.getContentView().findViewById(R.id.ll_shibie);
        // The picture has been requested from the server, so reading it for a code has begun.
        PalauServer.await(() -> PalauServer.get().requests("/files/photo_park").size() > 0);
        long answered = System.currentTimeMillis() + 1500;
        // Another 1.5 seconds of waiting leaves time for a late answer to show the read option
        // before asserting that it stayed hidden.
        PalauServer.await(() -> System.currentTimeMillis() > answered);
        assertEquals(View.GONE, read.getVisibility());
        plain.dismiss();

        line(web, "会员码").performLongClick();
        PopupWindow code = ReflectionHelpers.getField(web, "mShowDialog");
        View readCode = code.getContentView().findViewById(R.id.ll_shibie);
        // This picture holds a code, so the option turns visible once the code has been read.
        PalauServer.await(() -> readCode.getVisibility() == View.VISIBLE);
        readCode.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent result = shadowOf(web).getNextStartedActivity();
        assertEquals(RecognitionShowResultActivity.class.getName(), result.getComponent().getClassName());
        // The code's text reaches the result screen in the extra named text.
        assertEquals("Palau城市 会员码 880021", result.getStringExtra("text"));
    }
}
