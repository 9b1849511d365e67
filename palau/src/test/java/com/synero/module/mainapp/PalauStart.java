/*
 * start() drives the whole walk and hands each step to small helpers. pass advances the looper
 * clock and real time together, and next turns the latest started intent into a running activity.
 * show prints a screen's visible texts through collect and saves its pictures through save. Two
 * fields carry state between calls: shot numbers every saved picture, and the static last holds
 * the controller of the activity next built most recently. start copies last right after the main
 * screen is found, because later next calls overwrite it.
 */
package com.synero.module.mainapp;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.synero.module.framework.PalauServer;
import com.synero.module.framework.dispatcher.Dispatcher;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import steps.Steps;
import stub.server.StubServer;

/**
 * Starts palau as a new user would, against the stand-in server: the manifest's Application, then
 * its LAUNCHER activity (the splash with its ad and skip countdown, or the no-network dialog, where
 * it taps 继续), the guide pages of a first start, each of the five main tabs, and back twice to
 * quit; each screen is printed (its visible texts) and saved as palau/target/screens/NN-Screen.png.
 * -Dpalau.offline=true starts it with the network switched off. With -Dsteps="…;…" the user's steps
 * (see steps.Steps) follow the guide instead of the tab walk; `open <dispatch address>` opens it through the
 * app's deep link nativeapp://…?querypath=.
 * Not a test (the name does not end in Test): run it with
 * mvn -B -pl palau -am test -Dtest=PalauStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PalauStart {
    /**
     * This is a relative path, so it resolves against the process's working directory.
     */
    private static final File SCREENS = new File("target/screens");
    /**
     * Incremented before each saved picture, so files are numbered from 01 in save order.
     */
    private int shot;
    private static ActivityController<? extends Activity> last;

    @Test
    public void start() throws Exception {
        String server = PalauServer.get().url();
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("stand-in server: " + server);
        // Dispatcher's private static moduleMap is read by reflection, and the TreeSet prints its
        // keys sorted.
        System.out.println("Application (manifest): " + app.getClass().getName() + " started; dispatch keys registered: "
                + new TreeSet<>(((Map<?, ?>) ReflectionHelpers.getStaticField(Dispatcher.class, "moduleMap")).keySet()));

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The launcher is resolved through the manifest instead of naming the class.
        ResolveInfo resolved = app.getPackageManager().resolveActivity(launcher, 0);
        // the user allows what the app asks for at its start
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        // Boolean.getBoolean is true only when the system property equals "true", ignoring case.
        if (Boolean.getBoolean("palau.offline")) {
            ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
            shadowOf(cm).setActiveNetworkInfo(null);
            // The server is closed too, so any request fails as it would without a network.
            PalauServer.get().close();
            System.out.println("network: off (the stand-in server is stopped too)");
        } else {
            PalauServer.connectWifi();
        }
        SCREENS.mkdirs();
        // Removes the pictures of an earlier run, so numbering and files match this run.
        for (File old : SCREENS.listFiles()) {
            old.delete();
        }
        Activity splash = Robolectric.buildActivity(
                Class.forName(resolved.activityInfo.name).asSubclass(Activity.class), launcher).setup().get();
        Activity main = null;
        // Polls for up to 15 seconds. Each round shows the splash, lets a second pass, taps 继续 on
        // any showing dialog, then checks whether the splash started another screen.
        for (int second = 0; second < 15 && main == null; second++) {
            show(splash, second + "s");
            pass(1000);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog instanceof AlertDialog && dialog.isShowing()) {
                show(splash, "dialog");
                System.out.println("tap: 继续");
                ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
                pass(100);
            }
            main = next(splash);
        }
        // If no main screen appears within 15 seconds, the run ends without failing.
        if (main == null) {
            return;
        }
        // last now holds the main screen's controller, built by the next call just above.
        ActivityController<? extends Activity> mainController = last;
        pass(1000);
        show(main, "");
        Activity guide = next(main);
        if (guide != null) {
            // Takes the first ViewPager found in the guide's view tree.
            ViewPager pages = find(guide.getWindow().getDecorView(), ViewPager.class);
            for (int page = 0; page < pages.getAdapter().getCount(); page++) {
                pages.setCurrentItem(page, false);
                pass(300);
                show(guide, "page " + (page + 1));
            }
            // Only pages the pager currently holds as children are checked, and any with a click
            // listener is tapped.
            for (int i = 0; i < pages.getChildCount(); i++) {
                if (pages.getChildAt(i).hasOnClickListeners()) {
                    System.out.println("tap: the last guide page");
                    pages.getChildAt(i).performClick();
                }
            }
            pass(100);
            System.out.println("guide finished: " + guide.isFinishing());
        }
        String steps = System.getProperty("steps");
        if (steps != null) {
            // The steps replace the tab walk. Each address is encoded into the querypath of a
            // nativeapp deep link. NEW_TASK is added because the intent is started from the
            // application context.
            new Steps(SCREENS, address -> app.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("nativeapp://open?querypath=" + Uri.encode(address))).setPackage(app.getPackageName())
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))).adopt(mainController).run(steps);
            printRequests();
            return;
        }
        // the first tab shows from the start: the others, then back to it
        for (int id : new int[]{R.id.rbtn_2, R.id.rbtn_3, R.id.rbtn_4, R.id.rbtn_5, R.id.rbtn_1}) {
            RadioButton tab = main.findViewById(id);
            System.out.println("tap: " + tab.getText());
            tab.performClick();
            // Three seconds per tab let its content load before the picture.
            pass(3000);
            show(main, String.valueOf(tab.getText()));
            // A tab may start another screen, which is then shown too.
            Activity opened = next(main);
            if (opened != null) {
                show(opened, "");
            }
        }
        // Two back presses; the toast and finishing state are printed, not asserted.
        for (int press = 1; press <= 2; press++) {
            System.out.println("back pressed");
            main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            pass(100);
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast() + ", main screen finishing: " + main.isFinishing());
        }
        printRequests();
    }

    /**
     * Prints the method, host and path of each request the server received.
     */
    private static void printRequests() {
        System.out.println("requests to the stand-in: " + PalauServer.get().requests().size());
        for (StubServer.Request request : PalauServer.get().requests()) {
            System.out.println("  " + request.method + " " + request.host + " " + request.path);
        }
    }

    /** Time passes as on a device: the main looper's clock and real time (the network threads) together. */
    private static void pass(long millis) throws InterruptedException {
        // Works in 100 ms steps, so a value that is not a multiple of 100 rounds up: 150 gives two
        // steps, 200 ms. Both clocks move in each step, so network replies arrive while posted
        // tasks run.
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }

    /** The screen that the given one started last, created and shown. */
    private static Activity next(Activity screen) throws ClassNotFoundException {
        // Each call consumes the intent, so a later call returns the one started after it.
        Intent next = shadowOf(screen).getNextStartedActivity();
        // An intent without a component names no class to build, so it counts as no new screen.
        if (next == null || next.getComponent() == null) {
            return null;
        }
        System.out.println("-> " + next.getComponent().getShortClassName());
        // setup() takes the activity through create, start and resume, so it is shown.
        last = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup();
        return last.get();
    }

    /**
     * Searches depth first, in child order, and the view itself counts. It returns the first
     * match, or null when there is none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Texts are joined with " | ", and a showing dialog's texts follow "[dialog]". The screen and
     * the dialog are saved as separate pictures, each taking its own number.
     */
    private void show(Activity screen, String when) throws Exception {
        View root = screen.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            texts.add("[dialog]");
            collect(dialog.getWindow().getDecorView(), texts);
        }
        System.out.println(String.format("%s %s: %s", screen.getClass().getSimpleName(), when, String.join(" | ", texts)));
        save(root, screen.getClass().getSimpleName());
        if (dialog != null && dialog.isShowing()) {
            save(dialog.getWindow().getDecorView(), screen.getClass().getSimpleName() + "-dialog");
        }
    }

    private static void collect(View view, List<String> texts) {
        // Skips an invisible or gone view together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private void save(View view, String name) throws Exception {
        // A view that has not been laid out has zero size and cannot become a bitmap, so no file
        // is made and no number is used.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // A new ARGB bitmap starts transparent, so it is painted white first to give the picture a
        // background.
        bitmap.eraseColor(Color.WHITE);
        view.draw(new Canvas(bitmap));
        // For example, the third picture of the main screen becomes 03-MainTabActivity.png.
        File file = new File(SCREENS, String.format("%02d-%s.png", ++shot, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
