/*
 * Base of the security keyboard's pages. createKey makes equal-width buttons whose clicks go to
 * handleKey, which turns the shared keys into calls on the SubKeyboardViewListener. Subclasses
 * build contentView from these buttons and handle the keys that return false here, such as the
 * page switches.
 */
package com.lanvelix.cbframework.securitykeyboard.impl;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * A keyboard page shown in the keyboard's host view. Key codes: KEYCODE_SPACE, KEYCODE_ENTER (done),
 * KEYCODE_DEL (handled here), KEYCODE_SHIFT_LEFT and KEYCODE_SYM (pages), KEY_CHAR for a key whose
 * character is its tag.
 */
public abstract class SubKeyboardViewBase {

    /**
     * Negative, so it cannot clash with a KeyEvent key code.
     */
    static final int KEY_CHAR = -1;

    protected final ViewGroup host;
    protected final SubKeyboardViewListener keyboardListener;
    protected View contentView;

    public SubKeyboardViewBase(ViewGroup host, SubKeyboardViewListener listener) {
        this.host = host;
        this.keyboardListener = listener;
    }

    protected Button createKey(final int key) {
        Button btn = new Button(host.getContext());
        // A width of 0 with weight 1 makes the keys of one row share its width equally.
        btn.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT, 1));
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleKey(v, key);
            }
        });
        return btn;
    }

    protected LinearLayout.LayoutParams getKeyLayoutParams(Button btn) {
        // The cast holds for buttons from createKey, which sets LinearLayout parameters on them.
        return (LinearLayout.LayoutParams) btn.getLayoutParams();
    }

    protected boolean handleKey(View v, int key) {
        switch (key) {
        case KeyEvent.KEYCODE_SPACE:
            keyboardListener.onInput(' ');
            return true;
        case KeyEvent.KEYCODE_ENTER:
            keyboardListener.onDone();
            return true;
        case KeyEvent.KEYCODE_DEL:
            keyboardListener.onDelete();
            return true;
        case KEY_CHAR:
            // A missing tag becomes "null" and a longer tag has more than one character, so both
            // are swallowed without any input.
            String ch = String.valueOf(v.getTag());
            if (ch.length() == 1) {
                keyboardListener.onInput(ch.charAt(0));
            }
            return true;
        // Returning false lets a subclass's override go on to handle its own keys.
        default:
            return false;
        }
    }

    /** Back to the first page. */
    public void reinit() {
    }

    public void release() {
    }
}
