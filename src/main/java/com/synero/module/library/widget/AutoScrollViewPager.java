/*
 * Advances the pager by itself through a main-thread Handler. startAutoScroll posts a runnable
 * that turns one page and reposts itself after interval for as long as autoScroll stays true. A
 * touch that begins during auto scroll stops it, and lifting or cancelling the touch starts it
 * again.
 */
package com.synero.module.library.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that turns to the next page every interval while auto scroll is on, and pauses while
 * the user touches it; at the last page it goes back to the first unless border animation is off,
 * then it jumps.
 */
public class AutoScrollViewPager extends ViewPager {

    /**
     * Milliseconds between pages, also used when setInterval gets zero or less.
     */
    public static final long DEFAULT_INTERVAL = 3000;

    private long interval = DEFAULT_INTERVAL;
    private boolean borderAnimation = true;
    private boolean autoScroll;
    /**
     * Set only when a touch stopped auto scroll, so lifting the finger never restarts scrolling
     * the caller had stopped.
     */
    private boolean stoppedByTouch;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable scroll = new Runnable() {
        @Override
        public void run() {
            scrollOnce();
            // stopAutoScroll clears the flag, so a run already under way does not post again.
            if (autoScroll) {
                handler.postDelayed(this, interval);
            }
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoScroll() {
        autoScroll = true;
        // Removing first keeps repeated starts from queuing two runnables, which would turn pages
        // twice as often.
        handler.removeCallbacks(scroll);
        handler.postDelayed(scroll, interval);
    }

    public void stopAutoScroll() {
        autoScroll = false;
        handler.removeCallbacks(scroll);
    }

    public void setInterval(long interval) {
        // The new value applies from the next post; a run already waiting keeps its old delay.
        this.interval = interval > 0 ? interval : DEFAULT_INTERVAL;
    }

    public void setBorderAnimation(boolean borderAnimation) {
        this.borderAnimation = borderAnimation;
    }

    private void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        // With no adapter or a single page there is nothing to turn, but the runnable keeps
        // reposting while auto scroll is on.
        if (count <= 1) {
            return;
        }
        int next = getCurrentItem() + 1;
        if (next >= count) {
            // Past the last page: count 3 and current 2 give next 3, so it returns to page 0,
            // animated only when borderAnimation is true.
            setCurrentItem(0, borderAnimation);
        } else {
            setCurrentItem(next, true);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN && autoScroll) {
            stoppedByTouch = true;
            stopAutoScroll();
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && stoppedByTouch) {
            stoppedByTouch = false;
            startAutoScroll();
        }
        // The event always reaches the ViewPager, so swipes still work while auto scroll is
        // paused.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops any pending run; autoScroll keeps its value, but nothing turns pages again until
        // startAutoScroll or a new touch.
        handler.removeCallbacks(scroll);
        super.onDetachedFromWindow();
    }
}
