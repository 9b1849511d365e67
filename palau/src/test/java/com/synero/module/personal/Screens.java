package com.synero.module.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.synero.module.framework.PalauServer;
import com.synero.module.framework.dispatcher.Dispatcher;
import com.synero.module.framework.utils.UserUtils;
import com.synero.module.personal.activity.LoginActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What the personal centre's tests do as a user: open what the app started, type, tap, wait for the stand-in. */
final class Screens {
    /** The seeded account of the stand-in (data/palau-personal.json). */
    static final String MOBILE = "13800138000";
    static final String PASSWORD = "abc12345";

    /**
     * Holds each opened screen's controller so close can drive its lifecycle; only close removes
     * an entry.
     */
    private static final Map<Activity, ActivityController<? extends Activity>> CONTROLLERS = new HashMap<>();

    private Screens() {
    }

    /** The screen of that type that the app started, created and shown (what else it started is passed over). */
    static <T extends Activity> T next(Class<T> type) {
        AtomicReference<Intent> started = new AtomicReference<>();
        PalauServer.await(() -> {
            // Drains the started intents up to the first of the wanted type. Intents without a
            // component and those of other types are consumed and lost; later ones stay queued.
            for (Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); i != null && started.get() == null;
                    i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) {
                if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) {
                    started.set(i);
                }
            }
            return started.get() != null;
        });
        Intent intent = started.get();
        // setup runs create, start and resume and makes the screen visible.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        CONTROLLERS.put(controller.get(), controller);
        return controller.get();
    }

    /** The user leaves the screen (back): it pauses, stops and is destroyed. */
    static void close(Activity screen) {
        // finish comes first, so the screen already counts as finishing while it pauses, stops and
        // is destroyed.
        screen.finish();
        // Throws NullPointerException for a screen that was not opened through next or open.
        CONTROLLERS.remove(screen).pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Dispatches an address as the app's own code does and opens the screen it starts. */
    static <T extends Activity> T open(String address, Class<T> type) {
        Dispatcher.dispatch(address, RuntimeEnvironment.getApplication());
        return next(type);
    }

    static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** A switched-off button takes no tap. */
    static void tap(Activity screen, int id) {
        // performClick runs the listener even on a disabled view, so this check plays the user who
        // could not tap it.
        assertTrue("enabled", screen.findViewById(id).isEnabled());
        screen.findViewById(id).performClick();
        // Lets the work the click posted run before the caller looks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The pop-up window the app showed last, or null. */
    static android.widget.PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Asks for the SMS code with the button, waits for its countdown and types the stand-in's code into the field. */
    static void smsCode(Activity screen, int button, int field) {
        tap(screen, button);
        // Only once the label reads 重试 has the countdown ended; the code is typed after that.
        PalauServer.await(() -> text(screen, button).contains("重试"));
        type(screen, field, "246810");
    }

    /** Types the new password twice and confirms it (the reset screens share their layout's ids). */
    static void newPassword(Activity screen, String password) {
        type(screen, R.id.personal_pay_password_change_new, password);
        type(screen, R.id.personal_pay_password_change_new_again, password);
        tap(screen, R.id.personal_pay_password_change_button);
    }

    /** Waits until the app shows an alert with this message. */
    static android.app.AlertDialog alert(String message) {
        // Matches only a dialog that is still showing and whose message is exactly this text, so a
        // dismissed alert with the same words does not count.
        PalauServer.await(() -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && message.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString()));
        return (android.app.AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Waits for the stand-in until the toast is shown. */
    static void toast(String text) {
        // Only the latest toast is compared, so a toast replaced by a later one before the check
        // is missed.
        PalauServer.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Signs in on the login screen that native://login opens; the caller's callback gets "1". */
    static void signIn(String mobile, String password) {
        PalauServer.connectWifi();
        AtomicReference<Object> answer = new AtomicReference<>();
        Dispatcher.dispatch("native://login/?act=index", RuntimeEnvironment.getApplication(),
                (HashMap<String, Object> back, android.content.Context context) -> answer.set(back.get("response")));
        LoginActivity login = next(LoginActivity.class);
        type(login, R.id.login_username, mobile);
        type(login, R.id.login_password, password);
        tap(login, R.id.login_login);
        // Any other answer, such as "0", keeps this waiting until await gives up.
        PalauServer.await(() -> "1".equals(answer.get()));
        assertEquals(true, UserUtils.INSTANCE.isLogin());
    }
}
