package com.lanvelix.cbframework.securitykeyboard.impl;

/** Hides a key's tip shortly after the key is released (unless it was pressed again). */
class TipDismissRunnable implements Runnable {

    final TipTouchListener listener;

    TipDismissRunnable(TipTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // If the key was pressed again before this ran, it is no longer released and its tip stays
        // shown.
        if (listener.released) {
            listener.decorator.popupWindow.dismiss();
        }
    }
}
