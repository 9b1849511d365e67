package com.synero.module.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.synero.module.framework.config.util.AppConfigCenter;
import com.synero.module.framework.config.util.ConfigDataUtil;
import com.synero.module.framework.dispatcher.Dispatcher;
import com.synero.module.framework.utils.PreferenceUtil;
import com.synero.module.framework.utils.UserUtils;
import com.synero.module.personal.R;
import com.synero.module.personal.activity.LoginActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** What the tests do as a user does: open an address as the app's code does, follow a screen it starts, sign in. */
public final class UserActions {
    private UserActions() {
    }

    /** Dispatches the address from a screen as the app's code does and creates the screen it starts. */
    public static <T extends Activity> T open(String address, Class<T> type) {
        // A plain, fully set-up Activity is the context, so the address is dispatched from a
        // screen rather than from the application.
        Dispatcher.dispatch(address, Robolectric.buildActivity(Activity.class).setup().get());
        // Runs the work the dispatch posted to the main looper, so the start is recorded before it
        // is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return started(type);
    }

    /** The screen of that type that was started last, created and shown. */
    public static <T extends Activity> T started(Class<T> type) {
        // Built from the recorded intent, so the screen gets the extras it was asked with; each
        // call creates a new instance.
        return Robolectric.buildActivity(type, startedIntent(type)).setup().get();
    }

    /** How the screen of that type that was started last was asked for. */
    public static Intent startedIntent(Class<? extends Activity> type) {
        // Every intent taken here is removed from the record, including ones of other types or
        // with no component that are skipped, so a later call cannot find them.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (intent != null && (intent.getComponent() == null || !type.getName().equals(intent.getComponent().getClassName()))) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // Fails with the type's name when none matches, so callers never get null.
        assertNotNull("no " + type.getSimpleName() + " was started", intent);
        return intent;
    }

    /** The shown view whose text (or content description) is the given one, or null. */
    public static View shown(View view, String text) {
        // A view that is not shown is skipped with all its children, so text in a hidden part
        // never matches.
        if (!view.isShown()) {
            return null;
        }
        // The whole text must match exactly. The content description lets views with no text, such
        // as icons, be found. && binds tighter than ||, so each test keeps its own guard.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())
                || view.getContentDescription() != null && text.equals(view.getContentDescription().toString())) {
            return view;
        }
        // Depth first in child order: when the same text is shown twice, the first one in that
        // order wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Taps the shown text as a finger does: the nearest of it and its ancestors that listens for taps (or the item of
     * its list); where none does, the one part around it that listens (an icon above its label).
     */
    public static void tap(View root, String text) {
        View view = shown(root, text);
        assertNotNull(text + " is not shown", view);
        try {
            // First pass, from the text up to the root: at each level the view's own click
            // listener is checked before its list's item listener, and the first level with either
            // is used.
            for (View at = view; at != null; at = at.getParent() instanceof View ? (View) at.getParent() : null) {
                if (at.hasOnClickListeners()) {
                    at.performClick();
                    return;
                }
                // A list item is tapped through the list, with its position and id, as a real tap
                // on an item reaches the listener.
                if (at.getParent() instanceof AdapterView && ((AdapterView<?>) at.getParent()).getOnItemClickListener() != null) {
                    AdapterView<?> list = (AdapterView<?>) at.getParent();
                    int position = list.getPositionForView(at);
                    list.performItemClick(at, position, list.getItemIdAtPosition(position));
                    return;
                }
            }
            // Second pass, used only when no ancestor listens: each level's subtree is searched,
            // and the nearest level with any listening view must have exactly one. Two would make
            // the tap ambiguous, so the test fails.
            for (View at = view; at != null; at = (View) at.getParent()) {
                List<View> listening = new ArrayList<>();
                listening(at, listening);
                if (!listening.isEmpty()) {
                    assertEquals(text + " is in more than one tappable part", 1, listening.size());
                    listening.get(0).performClick();
                    return;
                }
            }
        } finally {
            // Runs even on an early return or a failed assertion, so work posted by the click has
            // run before the caller checks.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The newest shown window (a pop-up window, a dialog, a screen) that holds a view of that id. */
    public static View window(int id) {
        // WindowManagerGlobal is not public API and is reached by reflection. Its mViews holds the
        // root view of every added window in the order the windows were added.
        Object global = ReflectionHelpers.callStaticMethod(ReflectionHelpers.loadClass(UserActions.class.getClassLoader(),
                "android.view.WindowManagerGlobal"), "getInstance");
        List<View> roots = ReflectionHelpers.getField(global, "mViews");
        // Walks from the end so the newest window wins: a pop-up over a screen is returned even
        // when the screen holds the same id.
        for (int i = roots.size() - 1; i >= 0; i--) {
            if (roots.get(i).isShown() && roots.get(i).findViewById(id) != null) {
                return roots.get(i);
            }
        }
        throw new AssertionError("no window shows " + id);
    }

    /** A finger held on the view past a long press, moved to the other one (or kept in place) and lifted. */
    public static void hold(View view, View to) {
        float[] from = centre(view);
        float[] end = centre(to);
        // Events go to the root so normal dispatch picks the target by position, as for a real
        // finger.
        View root = view.getRootView();
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, from[0], from[1], 0));
        // Holds 200 ms past the long-press timeout so the long press fires before any move. With
        // the usual 500 ms timeout the finger is held for 700 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
        // Ten moves 30 ms apart, each a tenth of the way, so drag handling sees a path. No move is
        // sent when both views are the same.
        for (int i = 1; i <= 10 && to != view; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    from[0] + (end[0] - from[0]) * i / 10, from[1] + (end[1] - from[1]) * i / 10, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
        }
        // Every event keeps the down time of the press, so the events read as one gesture.
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, end[0], end[1], 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger's tap on the view. */
    public static void touch(View view) {
        float[] at = centre(view);
        long down = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        // The 50 ms between down and up stays far below the long-press timeout, so this reads as a
        // tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, at[0], at[1], 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The centre of the view's visible part, in window coordinates.
     */
    private static float[] centre(View view) {
        Rect shown = new Rect();
        view.getGlobalVisibleRect(shown);
        return new float[] {shown.exactCenterX(), shown.exactCenterY()};
    }

    /**
     * Adds every shown view in the subtree that has its own click listener, the view itself
     * included, depth first.
     */
    private static void listening(View view, List<View> out) {
        if (view.isShown() && view.hasOnClickListeners()) {
            out.add(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            listening(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /**
     * The app as it starts for a returning user: the settings that an earlier start fetched (v4/configs, as the
     * splash does) are stored, and read afresh.
     */
    public static void configFromAnEarlierStart() {
        ConfigDataUtil.getConfigData("test");
        // The settings are fetched off the test thread, so this waits until they are stored under
        // AppConfigData.
        PalauServer.await(() -> !PreferenceUtil.getString(RuntimeEnvironment.getApplication(), "AppConfigData").isEmpty());
        // Dropping the in-memory copy makes the next read load the stored settings, as on a new
        // start.
        ReflectionHelpers.setField(AppConfigCenter.INSTANCE, "mConfig", null);
    }

    /** Signs in on the login screen with the stand-in's seeded account. */
    public static void signIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_username)).setText("13800138000");
        ((EditText) login.findViewById(R.id.login_password)).setText("abc12345");
        login.findViewById(R.id.login_login).performClick();
        PalauServer.await(UserUtils.INSTANCE::isLogin);
        // Drops the screens the login started, so later checks of started screens do not see them.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** The row view at the position of a list, scrolled to and laid out. */
    public static View row(RecyclerView list, int position) {
        // Scrolls and idles so the list lays the row out; a row that is still not laid out fails
        // the test rather than giving null.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " is not laid out", holder);
        return holder.itemView;
    }
}
