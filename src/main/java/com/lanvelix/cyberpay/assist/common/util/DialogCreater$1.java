package com.lanvelix.cyberpay.assist.common.util;

import android.view.View;

/**
 * Dismisses the shared dialog, then forwards the click to the given listener if it is not null.
 */
class DialogCreater$1 implements View.OnClickListener
{
    private final View.OnClickListener listener;

    DialogCreater$1(View.OnClickListener listener) {
        this.listener = listener;
    }

    public void onClick(View v)
    {
        DialogCreater.dialog.dismiss();
        if (this.listener != null)
            this.listener.onClick(v);
    }
}
