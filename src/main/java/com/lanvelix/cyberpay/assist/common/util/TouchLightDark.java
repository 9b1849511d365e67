/*
 * A shared touch listener that dims a view to 60% opacity while it is pressed and restores full
 * opacity on release or cancel.
 */
package com.lanvelix.cyberpay.assist.common.util;

import android.view.MotionEvent;
import android.view.View;

/** Buttons without a pressed look get darker while touched. */
public class TouchLightDark {

    public static final View.OnTouchListener TouchLight = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                v.setAlpha(0.6f);
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                v.setAlpha(1f);
            }
            // Returning false leaves the event unconsumed, so the view's own click handling still
            // runs.
            return false;
        }
    };
}
