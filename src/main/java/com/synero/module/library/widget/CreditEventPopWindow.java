/*
 * A wrap-content pop-up that shows a credit note and the credit change prefixed with a plus sign,
 * and can change the alpha of the activity window behind it. Showing the pop-up and restoring the
 * alpha are left to the caller.
 */
package com.synero.module.library.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.synero.module.framework.R;

/**
 * The pop-up of a credit event: its note and the credit gained ("+5").
 */
public class CreditEventPopWindow extends PopupWindow {

    /**
     * Kept so backgroundAlpha can reach the activity's window.
     */
    private final Context context;

    public CreditEventPopWindow(Context context, String note, String changeCredit) {
        // Inflated with a null parent, as the pop-up has no parent view; both sides wrap the
        // content.
        super(LayoutInflater.from(context).inflate(R.layout.credit_event_pop, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.context = context;
        View view = getContentView();
        ((TextView) view.findViewById(R.id.credit_note)).setText(note);
        ((TextView) view.findViewById(R.id.credit_change)).setText("+" + changeCredit);
        // A transparent background together with outside touch lets a tap outside the pop-up
        // dismiss it.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
    }

    /**
     * Dims the screen behind the pop-up (1 = not dimmed).
     */
    public void backgroundAlpha(float alpha) {
        // Only an Activity context has a window to change; with any other context the call does
        // nothing.
        if (context instanceof Activity) {
            WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
            lp.alpha = alpha;
            ((Activity) context).getWindow().setAttributes(lp);
        }
    }
}
