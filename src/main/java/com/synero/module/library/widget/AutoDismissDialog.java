/*
 * Shows a message-only dialog and dismisses it on the main thread once showMillis have passed;
 * each show() call builds a new dialog.
 */
package com.synero.module.library.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;

/**
 * A notice that closes itself after the given milliseconds.
 */
public class AutoDismissDialog {

    private final Activity activity;
    private final int showMillis;
    private final String message;

    public AutoDismissDialog(Activity activity, int showMillis, String message) {
        this.activity = activity;
        this.showMillis = showMillis;
        this.message = message;
    }

    public void show() {
        // A finishing activity cannot host a new dialog window, so nothing is shown.
        if (activity.isFinishing()) {
            return;
        }
        final AlertDialog dialog = new AlertDialog.Builder(activity).setMessage(message).create();
        dialog.show();
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            // The user may have closed the dialog, or the activity may have finished, during the
            // delay; dismissing is skipped then.
            if (dialog.isShowing() && !activity.isFinishing()) {
                dialog.dismiss();
            }
        }, showMillis);
    }
}
