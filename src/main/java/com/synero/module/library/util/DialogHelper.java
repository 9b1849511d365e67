/*
 * Builds and shows alert dialogs. The shorter overloads fill in the default title and button texts
 * and all end in the full showAlert, which takes listeners by position: the first for the positive
 * button, the second for the negative.
 */
package com.synero.module.library.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The app's confirm dialogs: "提示" with the message and 确定 / 取消.
 */
public class DialogHelper {

    public static AlertDialog showAlert(Context context, String message, DialogInterface.OnClickListener ok,
                                        DialogInterface.OnClickListener cancel) {
        // Both dialogs may be cancelled by the back key or a tap outside, as the two true flags
        // pass through.
        return showAlert(context, true, true, "提示", message, "确定", "取消", ok, cancel);
    }

    /**
     * listeners[0] answers 确定, listeners[1] (when given) 取消.
     */
    public static AlertDialog showAlert(Context context, String message, DialogInterface.OnClickListener[] listeners) {
        // An empty array gives both buttons with no listener, and a third or later listener is
        // ignored.
        return showAlert(context, message, listeners.length > 0 ? listeners[0] : null,
                listeners.length > 1 ? listeners[1] : null);
    }

    public static AlertDialog showAlertOneBtn(Context context, String message, String button,
                                              DialogInterface.OnClickListener listener) {
        // Passing null as the negative text leaves a single button, which the one listener
        // answers.
        return showAlert(context, true, true, "提示", message, button, null, listener);
    }

    /**
     * A button whose text is null is left out.
     */
    public static AlertDialog showAlert(Context context, boolean cancelable, boolean cancelOnTouchOutside, String title,
                                        String message, String positive, String negative,
                                        DialogInterface.OnClickListener... listeners) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setCancelable(cancelable);
        if (positive != null) {
            // A missing listener passes null, so that button only closes the dialog.
            builder.setPositiveButton(positive, listeners.length > 0 ? listeners[0] : null);
        }
        if (negative != null) {
            builder.setNegativeButton(negative, listeners.length > 1 ? listeners[1] : null);
        }
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        // The dialog is shown before it is returned, so the caller gets a visible dialog it can
        // dismiss later.
        dialog.show();
        return dialog;
    }
}
