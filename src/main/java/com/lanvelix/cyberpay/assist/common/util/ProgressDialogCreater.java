/*
 * Manages one shared progress dialog. The show methods create it or reuse it, set its message and
 * cancelability, and show it if it is not already visible. hideProgressDialog dismisses it and
 * forgets it, so the next show builds a new one. The static context records which Context the
 * current dialog belongs to.
 */
package com.lanvelix.cyberpay.assist.common.util;

import android.app.ProgressDialog;
import android.content.Context;

import com.lanvelix.cbframework.R;

public class ProgressDialogCreater
{
    private static ProgressDialog progressDialog;
    
    private static Context context;
    
    public static void hideProgressDialog() {
        if(progressDialog != null) {
            progressDialog.dismiss();
            // Clearing the field makes the next show call create a new dialog.
            progressDialog = null;
        }
    }
    
    public static void setProgressDialogCancelable(boolean cancelable) {
        if(progressDialog != null) {
            progressDialog.setCancelable(cancelable);
        }
    }
    
    public static void showProgressDialog(Context context) {
        showProgressDialog(context, null, false);
    }
    
    public static void showProgressDialog(Context context, int res_msg) {
        // A res_msg of 0 gives a null message, which later selects the default loading text.
        String msg = 0 != res_msg ? context.getString(res_msg) : null;
        showProgressDialog(context, msg, false);
    }
    
    public static void showProgressDialog(Context context, String msg) {
        showProgressDialog(context, msg, false);
    }
    
    public static void showProgressDialog(Context context, String msg,
            boolean cancelable) {
        // The context is only used when a dialog is created; a dialog is reused only for the
        // same context.
        if(progressDialog != null && ProgressDialogCreater.context != context) {
            try {
                progressDialog.dismiss();
            }
            catch(IllegalArgumentException e) {
                // The old window is already gone.
            }
            progressDialog = null;
        }
        // Recorded before creation so that a later call can compare against the owner of this
        // dialog.
        ProgressDialogCreater.context = context;
        
        if(progressDialog == null) {
            progressDialog = new ProgressDialog(ProgressDialogCreater.context);
            // Constructed non-cancelable, then overridden just below by the cancelable argument.
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        
        progressDialog.setCancelable(cancelable);
        
        if(progressDialog != null) {
            // A null or empty msg falls back to the default loading string. For example,
            // showProgressDialog(ctx) passes null and shows that text.
            if(Util.isEmpty(msg)) {
                progressDialog.setMessage(ProgressDialogCreater.context.getString(R.string.cyberpay_pay_loading_text));
            }
            else {
                progressDialog.setMessage(msg);
            }
        }
        
        // Shows only when not already visible, so repeated calls with the same context just update
        // the message and cancelability.
        if(progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }
}
