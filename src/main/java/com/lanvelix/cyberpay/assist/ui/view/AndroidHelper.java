package com.lanvelix.cyberpay.assist.ui.view;

import com.lanvelix.cyberpay.assist.common.util.ProgressDialogCreater;

public class AndroidHelper {

    /** Stops waiting for a background request: its progress dialog goes. */
    public static void cancelForThread() {
        // Only the progress dialog is hidden here; nothing else is done to the request.
        ProgressDialogCreater.hideProgressDialog();
    }
}
