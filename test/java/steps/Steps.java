/*
 * Drives the running program under Robolectric through a list of user steps. run splits the
 * command into steps, and perform reads each one's verb and hands it to tap, hold, drag, row, back
 * or the other actions, which find views by text or by resource id across the shown windows.
 * Between steps, settle advances the main looper in 100 ms passes while it launches the screens
 * and services that the program asked for, closes finished screens and passes their results down.
 * The Screen stack is the shared state, so adopt must come before run to put the bottom screen in
 * place. show prints and saves the top screen's windows after each step.
 */
package steps;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The steps of a start command (-Dsteps="…;…"): runs a user's taps and typing on the running program and
 * prints and saves each screen after each step. Activities that the program starts are created on top, a
 * finished one hands its result to the one below; outside the program a device's gallery and camera answer
 * with the newest picture ({@code media}), other outside screens are printed and left.
 * <p>
 * Steps: {@code tap <text>}, {@code tap #id}, {@code hold <text>|#id [to <text>|#id]}, {@code type #id <text>},
 * {@code enter #id}, {@code row #id <n>}, {@code scroll #id}, {@code pull #id}, {@code back}, {@code wait <seconds>},
 * {@code open <address>}, {@code media image|video|audio}.
 * A helper of the start commands, not a test.
 */
public final class Steps {
    /**
     * The application whose shadow records started activities and services; adopt,
     * startActivities, startServices and the open step read those records from it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final File screens;
    private final Consumer<String> opener;
    /**
     * Activities in start order, bottom first; the last entry is the top screen that windows, show
     * and outside work on.
     */
    private final List<Screen> stack = new ArrayList<>();
    /**
     * One Service instance per class, built on its first start and reused, so later starts reach
     * the same object through onStartCommand.
     */
    private final Map<Class<?>, Service> services = new HashMap<>();
    /**
     * Running picture number for show; it is incremented before saving, so the first pictures are
     * named step01-….
     */
    private int shot;
    /**
     * How many toasts had been shown at the last printout; show prints a toast only when the count
     * has grown past this.
     */
    private int toasts;

    /**
     * One activity on the stack, kept with the intent and request code it was started with,
     * because closeFinished needs both to hand a result to the screen below.
     */
    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        /**
         * -1 when no result is expected, as for the adopted screen; closeFinished hands on a
         * result only for values of 0 or more.
         */
        final int requestCode;

        Screen(ActivityController<? extends Activity> controller, Intent intent, int requestCode) {
            this.controller = controller;
            this.intent = intent;
            this.requestCode = requestCode;
        }

        Activity activity() {
            return controller.get();
        }
    }

    /**
     * @param screens where the pictures go (those of earlier steps are removed)
     * @param opener what the program's own code does to open an address ({@code open} steps)
     */
    public Steps(File screens, Consumer<String> opener) {
        this.screens = screens;
        this.opener = opener;
        Media.register();
        screens.mkdirs();
        // Only names starting with "step" are removed, which matches the names that save writes,
        // so other files in the folder stay.
        File[] old = screens.listFiles((dir, name) -> name.startsWith("step"));
        // listFiles returns null when the folder can't be listed, and the null check then ends the
        // loop instead of throwing.
        for (int i = 0; old != null && i < old.length; i++) {
            old[i].delete();
        }
    }

    /** Takes over a screen that the start command created: the bottom of the stack. */
    public Steps adopt(ActivityController<? extends Activity> controller) {
        // The adopted screen gets request code -1, so when it finishes it hands no result to
        // anything.
        stack.add(new Screen(controller, controller.getIntent(), -1));
        // Drains the starts recorded before adoption so that startActivities doesn't launch them
        // again; each read of the for-result queue is paired with a read of the plain queue, which
        // peekNextStartedActivity in the open step looks at.
        while (shadowOf(app).getNextStartedActivityForResult() != null) {
            // the start command has opened these itself
            shadowOf(app).getNextStartedActivity();
        }
        // Toasts shown before adoption count as already seen, so the first show doesn't print
        // them.
        toasts = ShadowToast.shownToastCount();
        return this;
    }

    /** Runs the steps, separated by ';'. A step that can't be done prints what is shown and fails. */
    public void run(String steps) {
        // Lets the adopted screen finish its first work, such as posted tasks and screens it
        // opens, before the first step.
        settle(1000);
        int n = 0;
        // Empty pieces, as from ";;" or a trailing ';', are skipped and take no number: "tap
        // OK;;back" runs step 1 "tap OK" and step 2 "back".
        for (String raw : steps.split(";")) {
            String step = raw.trim();
            if (step.isEmpty()) {
                continue;
            }
            n++;
            System.out.println(">> step " + n + ": " + step);
            // Only StepFailed is caught so that the screen is printed before failing; other
            // exceptions pass straight out of run.
            try {
                perform(step);
            } catch (StepFailed e) {
                show("step " + n + " failed");
                // An AssertionError stops the start command as a failing test would, naming the
                // step's number and text.
                throw new AssertionError("step " + n + " (" + step + "): " + e.getMessage());
            }
            // Settling comes before show so that the step's effects (new screens, results, scroll
            // animations) appear in the printout.
            settle(1500);
            show("after step " + n);
        }
    }

    /**
     * Raised for a step that can't be done on what is shown; run turns it into an AssertionError.
     */
    private static final class StepFailed extends RuntimeException {
        StepFailed(String message) {
            super(message);
        }
    }

    private void perform(String step) {
        // The verb is the first word and rest is everything after it, trimmed: "tap   Sign in"
        // gives "tap" and "Sign in".
        String verb = step.split("\\s+", 2)[0];
        String rest = step.substring(verb.length()).trim();
        switch (verb) {
            case "tap":
                // A leading '#' names a resource entry name; anything else must equal a view's
                // trimmed text or content description.
                tap(rest.startsWith("#") ? byId(rest.substring(1)) : byText(rest));
                break;
            case "type": {
                // Only the first run of whitespace splits, so the typed text keeps its spaces:
                // "type #name Ann Lee" sets "Ann Lee", and with no text the field is emptied.
                String[] parts = rest.split("\\s+", 2);
                View field = byId(parts[0].replaceFirst("^#", ""));
                if (!(field instanceof TextView)) {
                    throw new StepFailed(parts[0] + " is no text field");
                }
                // Focus comes first, as a finger gives it, so that focus listeners run before the
                // text changes.
                field.requestFocus();
                ((TextView) field).setText(parts.length > 1 ? parts[1] : "");
                // The cursor is moved to the end of the new text, where typing leaves it.
                if (field instanceof EditText) {
                    ((EditText) field).setSelection(((EditText) field).length());
                }
                break;
            }
            case "row": {
                String[] parts = rest.split("\\s+");
                // Steps count rows from 1 and row counts from 0, so "row #list 3" asks for index
                // 2.
                row(byId(parts[0].replaceFirst("^#", "")), Integer.parseInt(parts[1]) - 1);
                break;
            }
            case "scroll":
                scrollToEnd(byId(rest.replaceFirst("^#", "")));
                break;
            case "hold": {
                // Splits on the word "to" with whitespace around it; without it the target is the
                // start view itself, which hold treats as a plain long press rather than a drag.
                String[] parts = rest.split("\\s+to\\s+", 2);
                View from = parts[0].startsWith("#") ? byId(parts[0].substring(1)) : byText(parts[0]);
                hold(from, parts.length > 1 ? (parts[1].startsWith("#") ? byId(parts[1].substring(1)) : byText(parts[1])) : from);
                break;
            }
            case "pull":
                // A downward drag from 20% to 90% of the view's height, the finger pulling the
                // list's top down as pull-to-refresh expects.
                View list = byId(rest.replaceFirst("^#", ""));
                drag(list, 0.2f, 0.9f, true);
                break;
            case "enter": {
                View field = byId(rest.replaceFirst("^#", ""));
                if (!(field instanceof TextView)) {
                    throw new StepFailed(rest + " is no text field");
                }
                // the keyboard's action key (search, send, done) in that field
                ((TextView) field).onEditorAction(((TextView) field).getImeOptions() & android.view.inputmethod.EditorInfo.IME_MASK_ACTION);
                break;
            }
            case "back":
                back();
                break;
            case "wait":
                // Seconds may be fractional: "wait 2.5" settles for 2500 ms, which settle runs as
                // 25 passes of 100 ms.
                settle((long) (Double.parseDouble(rest) * 1000));
                break;
            case "open":
                // Only checks that a start was recorded; peek leaves it queued, and the next
                // settle launches it through startActivities.
                opener.accept(rest);
                if (shadowOf(app).peekNextStartedActivity() == null) {
                    throw new StepFailed("nothing opens " + rest);
                }
                break;
            case "media":
                media(rest);
                break;
            default:
                // Verbs are matched exactly, so a capitalised verb also ends here.
                throw new StepFailed("no such step: " + verb);
        }
    }

    // ---- finding what is shown

    /** The shown windows from the top down to the top screen: pop-up windows, dialogs, the screen. */
    private List<View> windows() {
        List<View> out = new ArrayList<>();
        // The top activity's decor view marks where the walk stops, since windows added before it
        // belong to screens below.
        View bottom = top() == null ? null : top().getWindow().getDecorView();
        // WindowManagerGlobal is hidden from the SDK, so it is reached by reflection; its mViews
        // list holds the root views in the order their windows were added.
        Object global = ReflectionHelpers.callStaticMethod(
                ReflectionHelpers.loadClass(getClass().getClassLoader(), "android.view.WindowManagerGlobal"), "getInstance");
        // A copy, so that the walk doesn't run over the live list.
        List<View> roots = new ArrayList<>(ReflectionHelpers.<List<View>>getField(global, "mViews"));
        // Walks from the newest window down, so dialogs and pop-up windows come before the screen
        // and byText and byId find the topmost match first.
        for (int i = roots.size() - 1; i >= 0; i--) {
            View root = roots.get(i);
            if (root == bottom) {
                break;
            }
            // Roots of type TYPE_BASE_APPLICATION are activity windows, not dialogs, so they are
            // skipped; a root with no width has not been laid out yet.
            boolean screen = root.getLayoutParams() instanceof WindowManager.LayoutParams
                    && ((WindowManager.LayoutParams) root.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION;
            if (!screen && root.isShown() && root.getWidth() > 0) {
                out.add(root);
            }
        }
        // The screen goes last, so get(0) is the topmost window.
        if (bottom != null) {
            out.add(bottom);
        }
        return out;
    }

    private View byText(String text) {
        for (View root : windows()) {
            // Windows are searched top first, so a dialog's button wins over a screen's view with
            // the same text.
            View found = find(root, v -> text.equals(label(v)));
            if (found != null) {
                return found;
            }
        }
        throw new StepFailed("no view shows \"" + text + "\"");
    }

    private View byId(String name) {
        for (View root : windows()) {
            View found = find(root, v -> name.equals(idName(v)));
            if (found != null) {
                return found;
            }
        }
        throw new StepFailed("no view #" + name + " is shown");
    }

    private interface Match {
        boolean test(View view);
    }

    /**
     * Depth-first, parent before children and children from last to first, so a view drawn over
     * its earlier siblings is found first; a view that isn't shown ends the search of its whole
     * subtree.
     */
    private static View find(View view, Match match) {
        if (!shown(view)) {
            return null;
        }
        if (match.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = find(group.getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean shown(View view) {
        // getGlobalVisibleRect is false when no part of the view is on screen, such as a row
        // scrolled out of its list.
        return view.isShown() && view.getGlobalVisibleRect(new Rect());
    }

    private static String label(View view) {
        // Non-empty text wins; otherwise the content description is used, as for icon buttons, and
        // a view with neither gives null and matches no text.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            return ((TextView) view).getText().toString().trim();
        }
        return view.getContentDescription() == null ? null : view.getContentDescription().toString().trim();
    }

    private static String idName(View view) {
        // Both NO_ID (-1) and 0 mean no id; getResourceEntryName throws
        // Resources.NotFoundException, a RuntimeException, for ids made in code, and null then
        // makes the view match no name.
        if (view.getId() == View.NO_ID || view.getId() == 0) {
            return null;
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    // ---- doing what a user does

    /**
     * Taps a view as a finger on it does: a touch at its centre where it or an ancestor has a touch listener or a
     * click listener while not clickable (a button switched off); else the first of it and its ancestors that listens
     * for clicks, or its list
     * row through its list, or a clickable one through a touch at its centre; where none does, the one part
     * that listens in the item around it (an icon above its label); else a touch at its centre.
     */
    private void tap(View view) {
        // Climbs from the tapped view. Touches always land at the tapped view's own centre, not at
        // the ancestor that listens. A clickable, disabled view with a click listener gets nothing
        // and ends the tap, as a switched-off button ignores a finger.
        for (View v = view; v != null; v = parent(v)) {
            if (listensToTouch(v)) {
                touch(view);
                return;
            }
            if (v.hasOnClickListeners()) {
                if (!v.isClickable()) {
                    touch(view);
                } else if (v.isEnabled()) {
                    v.performClick();
                }
                return;
            }
            if (v.isClickable() && v.isEnabled()) {
                touch(v);
                return;
            }
            // Reaching a list's row ends the climb: the list's item listener gets the row and its
            // position and id, and with no item listener the loop breaks to the second pass
            // instead of climbing past the list.
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                if (list.getOnItemClickListener() != null) {
                    int position = list.getPositionForView(v);
                    list.performItemClick(v, position, list.getItemIdAtPosition(position));
                    return;
                }
                break;
            }
        }
        View v = view;
        // Second pass, up to three levels from the tapped view. If exactly one shown clickable
        // view with a click listener lies inside, it is clicked. More than one is ambiguous, and a
        // row of a list or RecyclerView is as far as the climb goes; both end in the plain touch.
        for (int level = 0; level < 3 && v != null; level++, v = parent(v)) {
            List<View> tappable = new ArrayList<>();
            listening(v, tappable);
            if (tappable.size() == 1) {
                tappable.get(0).performClick();
                return;
            }
            if (tappable.size() > 1 || v.getParent() instanceof AdapterView || parent(v) != null && isRecycler(parent(v))) {
                break;
            }
        }
        touch(view);
    }

    /** Whether the view has its own touch listener (it takes a finger's touch before any click). */
    private static boolean listensToTouch(View view) {
        // View has no public getter for its touch listener, so the field is read from its
        // ListenerInfo; a disabled view doesn't count.
        return listener(view, "mOnTouchListener") != null && view.isEnabled();
    }

    /** The view's own listener of that field of its ListenerInfo, or null. */
    private static Object listener(View view, String field) {
        // mListenerInfo stays null until some listener is set, hence the null check.
        Object info = ReflectionHelpers.getField(view, "mListenerInfo");
        return info == null ? null : ReflectionHelpers.getField(info, field);
    }

    /**
     * A long press on the view: the first of it and its ancestors that listens for one, as a touch does; else (a list's
     * row, or to drag it onto the other view) a finger held on it past a long press, moved to the other one and lifted.
     */
    private void hold(View view, View to) {
        // The climb runs only for a plain long press (to == view); a drag skips it and always uses
        // the finger path below.
        for (View v = view; v != null && to == view; v = parent(v)) {
            // Both long-clickable and a listener are needed.
            if (v.isLongClickable() && listener(v, "mOnLongClickListener") != null) {
                v.performLongClick();
                return;
            }
        }
        // Centres in window coordinates, which the root view's dispatchTouchEvent takes.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        to.getLocationInWindow(at);
        float x1 = at[0] + to.getWidth() / 2f;
        float y1 = at[1] + to.getHeight() / 2f;
        View root = view.getRootView();
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holds past the long-press timeout plus 200 ms of looper time, so the view's long-press
        // check fires before any move.
        idle(ViewConfiguration.getLongPressTimeout() + 200);
        // Ten moves along a straight line: from (100,200) to (100,700) the fifth lands at
        // (100,450). A plain long press makes no moves and lifts where it went down.
        for (int i = 1; i <= 10 && to != view; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x + (x1 - x) * i / 10, y + (y1 - y) * i / 10, 0));
            idle(30);
        }
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x1, y1, 0));
    }

    private static View parent(View view) {
        // A root's parent is not a View, so the climb stops at the root with null.
        return view.getParent() instanceof View ? (View) view.getParent() : null;
    }

    /**
     * Collects in child order, unlike find, and skips subtrees that aren't shown.
     */
    private static void listening(View view, List<View> out) {
        if (!shown(view)) {
            return;
        }
        if (view.hasOnClickListeners() && view.isClickable()) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                listening(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** A tap at the centre of the view's shown part, through its window as a finger gives it. */
    private void touch(View view) {
        // A view partly off screen is touched at the centre of what shows: shown rect
        // (0,900)-(200,1000) is touched at (100,950).
        Rect shown = new Rect();
        view.getGlobalVisibleRect(shown); // a finger touches the part that is shown
        float x = shown.exactCenterX();
        float y = shown.exactCenterY();
        View root = view.getRootView();
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // 50 ms between down and up, well under the long-press timeout, so it counts as a tap.
        idle(50);
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private void row(View list, int index) {
        // A frame around a list, such as a pull-to-refresh frame, is replaced by the list inside.
        list = listIn(list);
        if (list instanceof AdapterView) {
            AdapterView<?> adapterView = (AdapterView<?>) list;
            if (index >= adapterView.getCount()) {
                throw new StepFailed("#" + idName(list) + " has " + adapterView.getCount() + " rows");
            }
            // setSelection brings the row into view; its child index is its position minus the
            // first visible position, so index 12 with position 10 first gives child 2.
            adapterView.setSelection(index);
            idle(100);
            View row = adapterView.getChildAt(index - adapterView.getFirstVisiblePosition());
            // A row with its own click listener is tapped like any view; otherwise the list's item
            // click runs with the row, which is null when the row isn't laid out.
            if (row != null && row.hasOnClickListeners()) {
                tap(row);
            } else {
                adapterView.performItemClick(row, index, adapterView.getItemIdAtPosition(index));
            }
        } else if (isRecycler(list)) {
            // Called by reflection because isRecycler knows the class only by its simple name; a
            // list with no adapter counts as 0 rows.
            Object adapter = ReflectionHelpers.callInstanceMethod(list, "getAdapter");
            int count = adapter == null ? 0 : ReflectionHelpers.<Integer>callInstanceMethod(adapter, "getItemCount");
            if (index >= count) {
                throw new StepFailed("#" + idName(list) + " has " + count + " rows");
            }
            // After scrollToPosition, 100 ms of looper time lets layout place the row, so
            // findViewHolderForAdapterPosition can return its holder.
            ReflectionHelpers.callInstanceMethod(list, "scrollToPosition", ReflectionHelpers.ClassParameter.from(int.class, index));
            idle(100);
            Object holder = ReflectionHelpers.callInstanceMethod(list, "findViewHolderForAdapterPosition",
                    ReflectionHelpers.ClassParameter.from(int.class, index));
            if (holder == null) {
                throw new StepFailed("row " + (index + 1) + " of #" + idName(list) + " is not laid out");
            }
            tap(ReflectionHelpers.<View>getField(holder, "itemView"));
        } else if (list instanceof ViewGroup && index < ((ViewGroup) list).getChildCount()) {
            tap(((ViewGroup) list).getChildAt(index));
        } else {
            throw new StepFailed("#" + idName(list) + " has no row " + (index + 1));
        }
    }

    /** The list itself, or the one inside a view that holds a list (a pull-to-refresh frame around it). */
    private static View listIn(View view) {
        // Returns the first AdapterView or RecyclerView found depth-first inside; a ScrollView or
        // a view with no list inside comes back as given.
        if (view instanceof AdapterView || isRecycler(view) || view instanceof ScrollView || !(view instanceof ViewGroup)) {
            return view;
        }
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            View inner = listIn(((ViewGroup) view).getChildAt(i));
            if (inner instanceof AdapterView || isRecycler(inner)) {
                return inner;
            }
        }
        return view;
    }

    private static boolean isRecycler(View view) {
        // Matched by simple name up the class chain, so subclasses count too.
        for (Class<?> c = view.getClass(); c != null; c = c.getSuperclass()) {
            if (c.getSimpleName().equals("RecyclerView")) {
                return true;
            }
        }
        return false;
    }

    /** Scrolls a list to its end with a finger's drags, then drags once more (where a list asks for its next page). */
    private void scrollToEnd(View list) {
        list = listIn(list);
        // Horizontal only when the view can't scroll down but can scroll right, as a carousel; a
        // view that can do neither counts as vertical.
        boolean horizontal = !list.canScrollVertically(1) && list.canScrollHorizontally(1);
        // fullScroll jumps a ScrollView to its bottom, so the loop below finds nothing more to
        // scroll.
        if (list instanceof ScrollView) {
            ((ScrollView) list).fullScroll(View.FOCUS_DOWN);
        }
        // Each drag moves the finger from 80% to 20% of the length, pushing the content back; at
        // most 60 drags with 200 ms between, so a list that keeps growing still ends.
        for (int i = 0; i < 60 && (horizontal ? list.canScrollHorizontally(1) : list.canScrollVertically(1)); i++) {
            drag(list, 0.8f, 0.2f, !horizontal);
            settle(200);
        }
        // A list still not at its end after 60 drags gets its last item selected.
        if (list instanceof AbsListView && list.canScrollVertically(1)) {
            AbsListView absList = (AbsListView) list;
            absList.setSelection(absList.getCount() - 1);
        }
        // The extra drag at the end is where a list that loads its next page sees the user keep
        // pulling.
        drag(list, 0.8f, 0.2f, !horizontal);
    }

    /** A finger's drag across the view, from and to the given fractions of its height (or width). */
    private void drag(View view, float from, float to, boolean vertical) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View root = view.getRootView();
        // Vertical drags keep x at half the width: a view at y 100 with height 1000, from 0.8 to
        // 0.2, moves the finger from y 900 to y 300 in 12 steps of 50.
        float x0 = at[0] + view.getWidth() * (vertical ? 0.5f : from);
        float y0 = at[1] + view.getHeight() * (vertical ? from : 0.5f);
        float x1 = at[0] + view.getWidth() * (vertical ? 0.5f : to);
        float y1 = at[1] + view.getHeight() * (vertical ? to : 0.5f);
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x0, y0, 0));
        int moves = 12;
        long t = down;
        // Event times advance 30 ms per move with the looper, so the view sees 12 moves over 360
        // ms and the lift at 390 ms.
        for (int i = 1; i <= moves; i++) {
            idle(30);
            t += 30;
            root.dispatchTouchEvent(MotionEvent.obtain(down, t, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / moves, y0 + (y1 - y0) * i / moves, 0));
        }
        idle(30);
        root.dispatchTouchEvent(MotionEvent.obtain(down, t + 30, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    /** The back key, to the top window (a dialog or pop-up window first, else the screen). */
    private void back() {
        // get(0) is the topmost window, so a dialog gets back before its screen does.
        View root = windows().get(0);
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle(50);
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    // ---- the device: media files, outside screens

    /** Puts a made-up picture, video or sound where the pickers look: a file in the shared folders and a MediaStore row. */
    private void media(String kind) {
        // One time stamps the file name, the picture and the date columns, the latter in seconds.
        long now = System.currentTimeMillis();
        File dir;
        String name;
        String mime;
        byte[] bytes;
        int type;
        switch (kind) {
            case "image":
                dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                name = "IMG_" + now + ".jpg";
                mime = "image/jpeg";
                bytes = Media.picture(now);
                type = MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
                break;
            case "video":
                dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
                name = "VID_" + now + ".mp4";
                mime = "video/mp4";
                bytes = Media.video();
                type = MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
                break;
            case "audio":
                dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
                name = "REC_" + now + ".wav";
                mime = "audio/x-wav";
                bytes = Media.sound();
                type = MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO;
                break;
            default:
                throw new StepFailed("media is image, video or audio");
        }
        dir.mkdirs();
        File file = new File(dir, name);
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        ContentValues row = new ContentValues();
        row.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        row.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        row.put(MediaStore.MediaColumns.MIME_TYPE, mime);
        row.put(MediaStore.Files.FileColumns.MEDIA_TYPE, type);
        row.put(MediaStore.MediaColumns.SIZE, bytes.length);
        // Sound has no picture size; images and videos take Media's WIDTH and HEIGHT.
        row.put(MediaStore.MediaColumns.WIDTH, type == MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO ? 0 : Media.WIDTH);
        row.put(MediaStore.MediaColumns.HEIGHT, type == MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO ? 0 : Media.HEIGHT);
        // Duration is 0 for an image, Media.VIDEO_MILLIS for a video and 2000 ms for a sound.
        row.put(MediaStore.MediaColumns.DURATION, type == MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE ? 0 : type == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO ? Media.VIDEO_MILLIS : 2000);
        // The bucket id is the folder path's hashCode, so the files of one folder share one
        // bucket.
        row.put(MediaStore.MediaColumns.BUCKET_ID, dir.getAbsolutePath().hashCode());
        row.put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, dir.getName());
        row.put(MediaStore.MediaColumns.DATE_ADDED, now / 1000);
        row.put(MediaStore.MediaColumns.DATE_MODIFIED, now / 1000);
        // The row goes into Media.store(), where outside and the microphone look for the newest
        // media.
        Uri uri = Media.store().insert(MediaStore.Files.getContentUri("external"), row);
        System.out.println("media: " + file + " (" + uri + ")");
    }

    /** A screen outside the program: the gallery and camera answer with a picture, others are printed and left. */
    private void outside(Intent intent, int requestCode) {
        System.out.println("-> outside the program: " + intent);
        Activity caller = top();
        // Without a request code, or with no screen to answer, the outside screen is only printed.
        if (requestCode < 0 || caller == null) {
            return;
        }
        String action = intent.getAction();
        Intent data = null;
        if (Intent.ACTION_PICK.equals(action) || Intent.ACTION_GET_CONTENT.equals(action)) {
            String type = intent.getType() != null ? intent.getType()
                    : intent.getData() != null ? String.valueOf(intent.getData()) : "image";
            Uri newest = Media.store().newest(type.contains("video") ? "video" : type.contains("audio") ? "audio" : "image");
            // With nothing of that kind stored, the picker answers cancelled.
            if (newest != null) {
                data = new Intent().setData(newest);
            }
        } else if (MediaStore.ACTION_IMAGE_CAPTURE.equals(action)) {
            // The camera writes a fresh picture into the uri passed in EXTRA_OUTPUT; with no such
            // uri, or a failed write, it answers cancelled.
            Uri output = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            if (output != null) {
                try (OutputStream out = app.getContentResolver().openOutputStream(output)) {
                    out.write(Media.picture(System.currentTimeMillis()));
                    data = new Intent();
                } catch (IOException | RuntimeException e) {
                    System.out.println("   the camera could not write " + output + ": " + e);
                }
            }
        }
        System.out.println("   answers " + (data == null ? "cancelled" : "OK " + data.getData()));
        // The result reaches the top screen through Robolectric's receiveResult, given the intent
        // it started.
        shadowOf(caller).receiveResult(intent, data == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
    }

    // ---- time, screens, services

    private Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).activity();
    }

    /** Runs the main looper for that time (in 10 ms slices), letting the other threads work. */
    private static void idle(long millis) {
        // Runs the tasks that fall due within that time on the paused main looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Time passes as on a device (the main looper and real time for the network), screens open and close. */
    public void settle(long millis) {
        // Each pass sleeps 50 ms of real time for other threads and runs 100 ms of looper time, so
        // settle(1500) is 15 passes; any value from 1 to 100 still runs one pass, and 0 runs none.
        for (long t = 0; t < millis; t += 100) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            decodeVideos();
            idle(100);
            // Nothing draws the windows here, so computeScroll is called on every view in each
            // pass.
            for (View root : windows()) {
                scrollFrames(root);
            }
            // Per pass: requested screens start, then services, then finished screens close, so a
            // screen that finishes during its own setup is closed in the same pass.
            startActivities();
            startServices();
            closeFinished();
        }
    }

    /** What the screen's drawing does for scrolls that animate (a pager going to a tab): their next step. */
    private static void scrollFrames(View view) {
        view.computeScroll();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                scrollFrames(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private void decodeVideos() {
        Media.decodeVideos(app.getCacheDir(), app.getFilesDir(), app.getExternalCacheDir(),
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES));
    }

    private void startActivities() {
        ShadowActivity.IntentForResult next;
        // Paired with a read of the plain queue, as in adopt, to keep the two queues in step.
        while ((next = shadowOf(app).getNextStartedActivityForResult()) != null) {
            shadowOf(app).getNextStartedActivity();
            launch(next.intent, next.requestCode);
        }
    }

    private void launch(Intent intent, int requestCode) {
        ResolveInfo resolved = app.getPackageManager().resolveActivity(intent, 0);
        // Anything the package manager can't resolve, or that belongs to another package, goes to
        // outside.
        if (resolved == null || !app.getPackageName().equals(resolved.activityInfo.packageName)) {
            outside(intent, requestCode);
            return;
        }
        String name = resolved.activityInfo.name;
        int flags = intent.getFlags();
        // CLEAR_TASK takes effect only together with NEW_TASK, as on a device, and empties the
        // stack before the new screen is made.
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 && (flags & Intent.FLAG_ACTIVITY_NEW_TASK) != 0) {
            while (!stack.isEmpty()) {
                destroy(stack.remove(stack.size() - 1));
            }
        }
        // From the top down, a screen of the same class is reused with CLEAR_TOP, singleTask or
        // singleInstance anywhere in the stack, and with singleTop or FLAG_ACTIVITY_SINGLE_TOP
        // only when it is on top. Screens above it are destroyed without results, and it gets
        // onNewIntent between pause and resume.
        int mode = resolved.activityInfo.launchMode;
        for (int i = stack.size() - 1; i >= 0; i--) {
            boolean same = stack.get(i).activity().getClass().getName().equals(name);
            boolean reuse = same && ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0
                    || mode == ActivityInfo.LAUNCH_SINGLE_TASK || mode == ActivityInfo.LAUNCH_SINGLE_INSTANCE
                    || (i == stack.size() - 1 && (mode == ActivityInfo.LAUNCH_SINGLE_TOP
                    || (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0)));
            if (reuse) {
                System.out.println("-> " + name.substring(name.lastIndexOf('.') + 1) + " (again)");
                while (stack.size() > i + 1) {
                    destroy(stack.remove(stack.size() - 1));
                }
                stack.get(i).controller.pause().newIntent(intent).resume();
                return;
            }
        }
        System.out.println("-> " + name.substring(name.lastIndexOf('.') + 1));
        Activity below = top();
        try {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                    Class.forName(name).asSubclass(Activity.class), intent);
            // The screen below is paused before the new one is created and stopped after its
            // setup, the order a device calls them in; a finishing screen below is left for
            // closeFinished.
            if (below != null && !below.isFinishing()) {
                stack.get(stack.size() - 1).controller.pause();
            }
            stack.add(new Screen(controller, intent, requestCode));
            controller.setup();
            if (below != null && !below.isFinishing()) {
                stack.get(stack.size() - 2).controller.stop();
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private void closeFinished() {
        // Walks from the top down, so removing an entry doesn't shift those still to be checked.
        for (int i = stack.size() - 1; i >= 0; i--) {
            Screen screen = stack.get(i);
            if (!screen.activity().isFinishing()) {
                continue;
            }
            // Only a finished top screen hands on its result and brings back the one below; a
            // finished screen in the middle is removed quietly.
            boolean wasTop = i == stack.size() - 1;
            stack.remove(i);
            // The shadow is taken before destroy, and the result code and intent set through
            // setResult are read from it afterwards.
            ShadowActivity finished = shadowOf(screen.activity());
            System.out.println("<- " + screen.activity().getClass().getSimpleName() + " closed");
            destroy(screen);
            if (wasTop && !stack.isEmpty()) {
                Screen below = stack.get(stack.size() - 1);
                // Only a screen started for a result (request code 0 or more) hands it on, along
                // with the intent it was started with.
                if (screen.requestCode >= 0) {
                    shadowOf(below.activity()).receiveResult(screen.intent, finished.getResultCode(), finished.getResultIntent());
                }
                below.controller.restart().resume();
            }
        }
    }

    private static void destroy(Screen screen) {
        try {
            // Failures while closing are printed, not thrown, so one screen's teardown can't stop
            // the steps.
            screen.controller.pause().stop().destroy();
        } catch (RuntimeException e) {
            System.out.println("   (" + screen.activity().getClass().getSimpleName() + " closing: " + e + ")");
        }
    }

    private void startServices() {
        Intent next;
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            ResolveInfo resolved = app.getPackageManager().resolveService(next, 0);
            // A service outside the program is printed and skipped.
            if (resolved == null) {
                System.out.println("-> outside service: " + next);
                continue;
            }
            try {
                Class<? extends Service> type = Class.forName(resolved.serviceInfo.name).asSubclass(Service.class);
                Service service = services.get(type);
                System.out.println("-> service " + type.getSimpleName());
                // Built and created once per class; later starts reuse the stored instance.
                if (service == null) {
                    service = Robolectric.buildService(type, next).create().get();
                    services.put(type, service);
                }
                service.onStartCommand(next, 0, services.size());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    // ---- printing and saving

    /** Prints the top screen's class and texts, with its dialogs, pop-up windows and the last toast, and saves them. */
    public void show(String when) {
        Activity top = top();
        List<View> windows = windows();
        StringBuilder line = new StringBuilder("== ").append(when).append(": ")
                .append(top == null ? "(no screen)" : top.getClass().getSimpleName());
        // From the screen (the last entry) up: the screen's texts follow its class name, and each
        // dialog or pop-up window gets its own indented line.
        for (int i = windows.size() - 1; i >= 0; i--) {
            View root = windows.get(i);
            List<String> texts = new ArrayList<>();
            texts(root, texts);
            line.append(i == windows.size() - 1 ? " " : "\n   [" + window(root) + "] ").append(String.join(" | ", texts));
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            line.append("\n   [toast] ").append(ShadowToast.getTextOfLatestToast());
        }
        System.out.println(line);
        shot++;
        for (int i = windows.size() - 1; i >= 0; i--) {
            // The screen's picture has no suffix; each other window gets its kind and its place
            // above the screen, so a screen with one dialog saves step03-Main.png and
            // step03-Main-dialog1.png.
            String suffix = i == windows.size() - 1 ? "" : "-" + window(windows.get(i)) + (windows.size() - 1 - i);
            save(windows.get(i), String.format("step%02d-%s%s.png", shot, top == null ? "none" : top.getClass().getSimpleName(), suffix));
        }
    }

    private static String window(View root) {
        String name = root.getClass().getName();
        // Roots whose class name contains "Popup" count as pop-up windows, any other as a dialog.
        return name.contains("Popup") ? "pop-up" : "dialog";
    }

    private static void texts(View view, List<String> out) {
        if (!shown(view)) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Texts are trimmed and blank ones dropped; an empty EditText is printed as its hint
            // in parentheses, showing what it asks for.
            if (text.getText().toString().trim().length() > 0) {
                out.add(text.getText().toString().trim());
            } else if (view instanceof EditText && text.getHint() != null && text.getHint().length() > 0) {
                out.add("(" + text.getHint() + ")");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private void save(View view, String name) {
        // A window with no size gets no picture, since createBitmap needs a positive width and
        // height.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // Transparent parts of the window are saved on white.
        bitmap.eraseColor(Color.WHITE);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(screens, name))) {
            // PNG is lossless, so the quality of 100 has no effect on it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
