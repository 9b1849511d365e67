/*
 * Checks the app's start under Robolectric, from the manifest's launcher to the main tabs. Splash
 * tests cover the ad countdown, a tap on the ad, and the no-network dialog. Main-screen tests
 * cover the one-time guide, the five tabs, the back-key behaviour, and the update notice that
 * appears only for a newer server version. Two time helpers work together. idleFor moves the main
 * looper's virtual clock. whileTheClockStands runs already-due main-thread work while real time
 * passes, so network threads can finish. Permissions are granted before each test, and every
 * splash test shares splashWithTheAdCached.
 */
package com.synero.module.mainapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.synero.module.citycenter.fragment.CCMainFragment;
import com.synero.module.framework.PalauServer;
import com.synero.module.framework.utils.PreferenceUtil;
import com.synero.module.library.util.FileUtil;
import com.synero.module.mainapp.fragment.HomePageFragment;
import com.synero.module.mainapp.mainPage.MainTabActivity;
import com.synero.module.mainapp.mainPage.SettingHelpActivity;
import com.synero.module.mainapp.mainPage.SplashActivity;
import com.synero.module.personpage.fragment.PersonPageLuAnFragment;
import com.synero.module.saasactivity.fragment.ActivityMainFragment;
import com.synero.module.shaibar.fragment.ShaiBarNobbsMainFragment;
import com.synero.module.web.activity.PalauWebActivity;

import java.io.File;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.PalauApi;

/** The start (P1): the launcher's splash with the stand-in's ad, the no-network dialog, the main tabs. */
@RunWith(RobolectricTestRunner.class)
public class P1StartTest {
    private Application app;

    @Before
    public void userAllowsThePermissions() {
        app = RuntimeEnvironment.getApplication();
        // Granted before any activity starts, so no screen stops to ask.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** The manifest's launcher, started once its ad (config, ad position 1, picture) has come from the stand-in. */
    private SplashActivity splashWithTheAdCached() {
        // The ad's config and picture come from PalauServer, so the network must be up before the
        // splash starts.
        PalauServer.connectWifi();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Fails early if the manifest's launcher is no longer the splash.
        assertEquals(SplashActivity.class.getName(), app.getPackageManager().resolveActivity(launcher, 0).activityInfo.name);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        File picture = new File(FileUtil.getDownloadFilePath(app), "splash.jpg");
        // The clock is held still while the ad downloads, so the splash's timers cannot run out
        // first. The preference flag and a non-empty picture together mark the ad as ready.
        whileTheClockStands(() -> PreferenceUtil.getBoolean(app, "SplashAd_IsNeedShowTime", false) && picture.length() > 0);
        // After these two seconds of virtual time, the countdown reads 4.
        idleFor(2000);
        return splash;
    }

    @Test
    public void theSplashShowsTheAdWithASkipCountdownThenTheMainTabs() {
        SplashActivity splash = splashWithTheAdCached();
        TextView skip = splash.findViewById(R.id.skip);
        // Note the three spaces between the number and the label.
        assertEquals("4   跳过广告", skip.getText().toString());
        assertNotNull(((ImageView) splash.findViewById(R.id.splash_img)).getDrawable());
        idleFor(1000);
        assertEquals("3   跳过广告", skip.getText().toString());
        // With 3 seconds left, nothing has been started yet.
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Three more seconds, six in total since the ad was cached, end the countdown.
        idleFor(3000);
        assertEquals(MainTabActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void tappingTheAdOpensTheMainTabsAndTheAdsPage() {
        SplashActivity splash = splashWithTheAdCached();
        splash.findViewById(R.id.splash_img).performClick();
        // Runs the work the tap posted, so both activities are started.
        shadowOf(Looper.getMainLooper()).idle();
        Map<String, Intent> started = new HashMap<>();
        // Drains every started intent from the application. This catches intents whether the
        // splash or the app context started them. A second intent for the same class replaces the
        // first in the map.
        for (Intent next = shadowOf(app).getNextStartedActivity(); next != null; next = shadowOf(app).getNextStartedActivity()) {
            started.put(next.getComponent().getClassName(), next);
        }
        assertTrue(started.containsKey(MainTabActivity.class.getName()));
        // The ad page's address is the server's base URL plus the page path.
        assertEquals(PalauServer.get().url() + "app/pages/food-festival.html",
                started.get(PalauWebActivity.class.getName()).getStringExtra("url"));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void withoutANetworkTheSplashOffersSettingsOrContinue() {
        // A null active network is what the app sees as no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Gives the splash two virtual seconds to show the dialog.
        idleFor(2000);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("无网络提示", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals("设置", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

        // The negative button continues without network; the positive one reads 设置.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainTabActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theMainScreenShowsTheGuideOnceFiveTabsAndQuitsOnASecondBack() {
        PalauServer.connectWifi();
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // Runs posted work, which on a first start opens the guide screen.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SettingHelpActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Tab fragments are tagged rbtn_N after their buttons, and the first is shown from the
        // start.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("rbtn_1") instanceof HomePageFragment);

        // These are parallel arrays: index i gives a button, its fragment class and its label. Its
        // tag is rbtn_(i+2) because tab 1 is skipped.
        int[] tabs = {R.id.rbtn_2, R.id.rbtn_3, R.id.rbtn_4, R.id.rbtn_5};
        Class<?>[] screens = {ShaiBarNobbsMainFragment.class, CCMainFragment.class, ActivityMainFragment.class, PersonPageLuAnFragment.class};
        String[] names = {"爆料", "城市服务", "活动", "我的"};
        for (int i = 0; i < tabs.length; i++) {
            RadioButton tab = main.findViewById(tabs[i]);
            assertEquals(names[i], tab.getText().toString());
            tab.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(screens[i].isInstance(main.getSupportFragmentManager().findFragmentByTag("rbtn_" + (i + 2))));
        }

        // The first back press, made on the last tab, returns to the home tab instead of quitting.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(((RadioButton) main.findViewById(R.id.rbtn_1)).isChecked());
        // The next back press on home only warns with a toast.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // A back press right after the warning finishes the screen.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());

        // On a second start, the guide is not opened again.
        MainTabActivity again = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void theUpdateNoticeShowsOnlyWhenTheServerHasANewerVersion() {
        PalauServer.connectWifi();
        // Counts earlier version requests, so the wait below reacts only to this start's request.
        int asked = PalauServer.get().requests("/api/v4/version").size();
        Robolectric.buildActivity(MainTabActivity.class).setup();
        whileTheClockStands(() -> PalauServer.get().requests("/api/v4/version").size() > asked);
        // Gives the reply another half second of real time to be handled on the main thread.
        long settled = System.currentTimeMillis() + 500;
        whileTheClockStands(() -> System.currentTimeMillis() > settled);
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        // latestVersion is a shared static value. It is restored in finally so later tests see the
        // shipped one even if an assertion fails.
        String shipped = PalauApi.latestVersion;
        PalauApi.latestVersion = "1.1";
        try {
            Robolectric.buildActivity(MainTabActivity.class).setup();
            whileTheClockStands(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("新增城市服务入口，修复已知问题", ((TextView) notice.findViewById(android.R.id.message)).getText().toString());
        } finally {
            PalauApi.latestVersion = shipped;
        }
    }

    /**
     * Moves the virtual clock and runs every task that falls due on the way.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs what the network threads hand to the main thread, without moving its clock, until the condition holds. */
    private static void whileTheClockStands(BooleanSupplier condition) {
        // Real-time limit; past it the test fails with this message.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 10 s");
            }
            // idle() runs only tasks already due and does not move the clock.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // Real time passes so the network threads can progress between checks.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt is rethrown unchecked, ending the wait.
                throw new IllegalStateException(e);
            }
        }
    }
}
