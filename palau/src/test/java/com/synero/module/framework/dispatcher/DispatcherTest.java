package com.synero.module.framework.dispatcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.synero.module.framework.PalauServer;
import com.synero.module.framework.bean.NativeStatEventLogBean;
import com.synero.module.framework.utils.JSONUtils;
import com.synero.module.nativestat.NativeStatDispatch;
import com.synero.module.nativestat.constant.NativeStatConstants;
import com.synero.module.qrcode.QrcodeDispatch;
import com.synero.module.qrcode.activity.CustomScanMainActivity;
import com.synero.module.qrcode.activity.RecognitionShowResultActivity;
import com.synero.module.web.WebDispatch;
import com.synero.module.web.activity.PalauWebActivity;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stub.server.PalauApi;

/** Screens open one another through dispatch addresses (P1, P7, P19). */
@RunWith(RobolectricTestRunner.class)
public class DispatcherTest {
    private Application app;

    @Before
    public void register() {
        app = RuntimeEnvironment.getApplication();
        HashMap<String, Dispatcher.OnDispatchListener> map = new HashMap<>();
        map.put("web", WebDispatch.INSTANCE);
        map.put("qrcode", QrcodeDispatch.INSTANCE);
        map.put("nativestat", NativeStatDispatch.INSTANCE);
        Dispatcher.registerDispatch(map);
    }

    private Intent dispatched(String url, Dispatcher.OnBackListener listener) {
        Dispatcher.dispatch(url, app, listener);
        // The main looper is drained so that work posted by a handler has run before the started
        // intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Null when nothing was started, which the negative cases assert.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void nativeAddressesReachTheirKeysHandlerWithDecodedParams() {
        Intent page = dispatched("native://web/?act=palau&url=https%3A%2F%2Fnews.example%2Fa%3Fid%3D7&palau_share=1", null);
        assertEquals(PalauWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://news.example/a?id=7", page.getStringExtra("url"));
        assertEquals("1", page.getStringExtra("palau_share"));

        // An unregistered key (PayEgis) and an unknown scheme (ftp) both start nothing.
        assertNull(dispatched("native://PayEgis/?act=PayEgisMonitoronCreate", null));
        assertNull(dispatched("ftp://files.example/a", null));
    }

    @Test
    public void statisticsGoSignedToTheFixedStatisticsHost() throws Exception {
        PalauServer.get();
        PalauServer.connectWifi();
        // The host list is replaced by one host, so events go there only.
        NativeStatConstants.NativeStat_HOST_LIST.clear();
        NativeStatConstants.NativeStat_HOST_LIST.add("http://stats.example/");
        // The event is JSON, URL-encoded into the detail parameter of an eventlog act.
        String detail = JSONUtils.toJson(new NativeStatEventLogBean("21000", "100", "0", "", "城市美食节开幕", "native://web/?act=palau"));
        Dispatcher.dispatch("native://nativestat/?act=eventlog&detail=" + URLEncoder.encode(detail, "UTF-8"));
        // earlier tests' events (a tab, a banner) stand in the stand-in's list too: this one is found by its title and address
        Predicate<Map<String, String>> sent = e -> "城市美食节开幕".equals(e.get("obj_title")) && "native://web/?act=palau".equals(e.get("obj_dispatch"));
        PalauServer.await(() -> PalauApi.stats.stream().anyMatch(sent));
        // The matched event is recorded with kind event_log.
        assertEquals("event_log", PalauApi.stats.stream().filter(sent).findFirst().get().get("kind"));
    }

    @Test
    public void webAddressesOpenTheInAppBrowser() {
        // A plain https address opens the in-app browser with the whole address, query included,
        // as its url extra.
        Intent page = dispatched("https://app.example/pages/marathon.html?from=banner", null);
        assertEquals(PalauWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://app.example/pages/marathon.html?from=banner", page.getStringExtra("url"));
    }

    @Test
    public void aPagesLoginBehaviourKeepsItsCallbackBesideTheAct() {
        HashMap<String, String> seen = new HashMap<>();
        HashMap<String, Dispatcher.OnDispatchListener> map = new HashMap<>();
        // The login handler only copies the parameters it receives so the test can inspect them.
        map.put("login", (params, context, listener) -> seen.putAll(params));
        Dispatcher.registerDispatch(map);
        // The address names no act, yet the handler gets act=index beside cb=refresh.
        dispatched("behavior://login?cb=refresh", null);
        assertEquals("index", seen.get("act"));
        assertEquals("refresh", seen.get("cb"));
    }

    @Test
    public void aWaitingCallerIsParkedUnderAKeyAndCollectedOnce() {
        Activity screen = Robolectric.buildActivity(RecognitionShowResultActivity.class).setup().get();
        Dispatcher.OnBackListener caller = (HashMap<String, Object> params, Context context) -> { };
        // Dispatching from an activity starts the scanner from that activity, so its shadow, not
        // the application's, records the intent.
        Dispatcher.dispatch("native://qrcode/?act=scan", screen, caller);
        shadowOf(Looper.getMainLooper()).idle();
        Intent scan = shadowOf(screen).getNextStartedActivity();
        assertEquals(CustomScanMainActivity.class.getName(), scan.getComponent().getClassName());
        // callBackId is the key the listener was stored under; getCallBack returns it once and
        // removes it, so the second lookup is null.
        String key = scan.getStringExtra("callBackId");
        assertSame(caller, Dispatcher.getCallBack(key));
        assertNull(Dispatcher.getCallBack(key));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPictureIsReadAndAResultShownWithNoScreenToStartFrom() throws Exception {
        HashMap<String, Object> answer = new HashMap<>();
        // With no context, recognition still runs and answers through the listener; NATIVE
        // graphics mode lets the picture be decoded for real.
        Dispatcher.dispatch("native://qrcode/?act=recognition&imageurl=" + URLEncoder.encode(PalauServer.get().url() + "files/qr/member_card.png", "UTF-8"),
                null, (params, context) -> answer.putAll(params));
        PalauServer.await(() -> !answer.isEmpty());
        // The response is the text read from the member-card picture.
        assertEquals("Palau城市 会员码 880021", answer.get("response"));

        // showresult opens the result screen from the application context.
        Intent shown = dispatched("native://qrcode/?act=showresult&text=" + URLEncoder.encode("会员码", "UTF-8"), null);
        assertEquals(RecognitionShowResultActivity.class.getName(), shown.getComponent().getClassName());
    }
}
