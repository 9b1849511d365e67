/*
 * Shows one modal prompt at a time through static helpers that each build a fresh DialogWrap, fill
 * in its message, optional icon and buttons, then show it. All helpers share the static dialog
 * field, and each returns early while that dialog is still showing, so a request made during that
 * time is dropped rather than queued. Most button callbacks are wrapped in
 * DismissAndForwardListener, which closes the shared dialog before passing the click on, so
 * callers' listeners run after the dialog is dismissed.
 */
package com.lanvelix.cyberpay.assist.common.util;

import android.content.Context;
import android.view.View;

import com.lanvelix.cbframework.R;

public class DialogCreater
{
    /**
     * Most recently created dialog. It is replaced by every show call that gets past the showing
     * check, and DismissAndForwardListener reads it at click time to dismiss it.
     */
    static DialogWrap dialog;
    
    public static boolean flag = false;
    
    /**
     * Always builds a new DialogWrap and drops the reference to the previous one. Callers only
     * reach this after checking that nothing is showing.
     */
    private static void createDialog(Context context) {
        dialog = new DialogWrap(context);
    }
    
    /**
     * Makes the currently showing dialog non-cancelable. It does nothing if no dialog exists or
     * the last one has already closed.
     */
    public static void setCurrentDialogNOBack() {
        if(dialog != null && dialog.isShowing()) {
            dialog.setCancelable(false);
        }
    }
    
    public static void showDialog(final Context context, final String msg,
            final View.OnClickListener listener) {
        
        // Guard shared by every show method: a dialog still on screen wins, so this call shows
        // nothing and its listener is never attached.
        if(dialog != null && dialog.isShowing()) {
            return;
        }
        
        createDialog(context);
        
        dialog.setMessage(msg);
        // A null cancel listener makes DialogWrap attach itself, so Cancel only dismisses.
        dialog.setCancelButton(R.string.cyberpay_common_cancel, null);
        dialog.setOKButton(R.string.cyberpay_common_ok, new DismissAndForwardListener(listener));
        
        dialog.show();
    }
    
    public static void showDialog(final Context context, final String msg,
            final View.OnClickListener ok_listener,
            final View.OnClickListener cancel_listener) {
        if(dialog != null && dialog.isShowing()) {
            return;
        }
        
        createDialog(context);
        
        dialog.setMessage(msg);
        // Both buttons are wrapped, so either click first closes the dialog and then forwards to
        // its own listener, if one was given.
        dialog.setCancelButton(R.string.cyberpay_common_cancel, new DismissAndForwardListener(cancel_listener));
        dialog.setOKButton(R.string.cyberpay_common_ok, new DismissAndForwardListener(ok_listener));
        
        dialog.show();
    }
    
    public static void showDialogForErrorWithImg(final Context context, String msg,
            final View.OnClickListener plistener) {
        if(dialog != null && dialog.isShowing()) {
            return;
        }
        createDialog(context);
        
        dialog.setMessage(msg);
        dialog.setIcon(R.drawable.cyberpay_popup_warn);
        dialog.setCancelButton(R.string.cyberpay_common_cancel, null);
        dialog.setOKButton(R.string.cyberpay_common_ok, new DismissAndForwardListener(plistener));
        
        dialog.show();
    }
    
    public static void showDialogForErrorWithImg(final Context context,
            String okButtonTitle, String cancelButtonTitle, String msg,
            final View.OnClickListener plistener) {
        if(dialog != null && dialog.isShowing()) {
            return;
        }
        createDialog(context);
        
        dialog.setMessage(msg);
        dialog.setIcon(R.drawable.cyberpay_popup_warn);
        // The OK button gets a null listener and so only dismisses through DialogWrap's own
        // handler. The caller's listener goes on the cancel button instead.
        dialog.setOKButton(okButtonTitle, null);
        dialog.setCancelButton(cancelButtonTitle, new DismissAndForwardListener(plistener));
        
        dialog.show();
    }
    
    public static void showDialogForErrorWithImg(final Context context,
            String okButtonTitle, String cancelButtonTitle, String msg,
            final View.OnClickListener plistener,
            final View.OnClickListener pcanellistener) {
        if(dialog != null && dialog.isShowing()) {
            return;
        }
        createDialog(context);
        
        dialog.setMessage(msg);
        dialog.setIcon(R.drawable.cyberpay_popup_warn);
        // These listeners are set unwrapped. A non-null listener replaces the dismiss handler, so
        // the dialog stays open unless that listener closes it. A null one falls back to
        // DialogWrap's dismiss.
        dialog.setOKButton(okButtonTitle, plistener);
        dialog.setCancelButton(cancelButtonTitle, pcanellistener);
        
        dialog.show();
    }
    
    public static void showDialogForSuccWithImg(final Context context, String msg,
            final View.OnClickListener plistener) {
        
        if(dialog != null && dialog.isShowing()) {
            return;
        }
        createDialog(context);
        
        dialog.setMessage(msg);
        dialog.setIcon(R.drawable.cyberpay_popup_success);
        // Only the OK button is configured here; no cancel button is set.
        dialog.setOKButton(R.string.cyberpay_common_ok, new DismissAndForwardListener(plistener));
        
        dialog.show();
    }
    
    public static void showDialogForWranWithImg(final Context context, String msg,
            final View.OnClickListener plistener) {
        // Passing null for the cancel listener still gives a visible Cancel button, which just
        // dismisses through the wrapper.
        showDialogForWranWithImg(context, msg, plistener, null);
        
    }
    
    public static void showDialogForWranWithImg(final Context context, String msg,
            final View.OnClickListener plistener,
            final View.OnClickListener pcancellistener) {
        if(dialog != null && dialog.isShowing()) {
            return;
        }
        createDialog(context);
        
        dialog.setMessage(msg);
        dialog.setIcon(R.drawable.cyberpay_popup_warn);
        dialog.setCancelButton(R.string.cyberpay_common_cancel, new DismissAndForwardListener(pcancellistener));
        dialog.setOKButton(R.string.cyberpay_common_ok, new DismissAndForwardListener(plistener));
        
        dialog.show();
    }
    
    public static void showDialogTwoButton(final Context context, int iconId,
            String okBtnStr, String cencleBtnStr, String msg,
            final View.OnClickListener plistener) {
        if(dialog != null && dialog.isShowing()) {
            return;
        }
        createDialog(context);
        
        dialog.setMessage(msg);
        // An iconId of 0 means setIcon is skipped, so no icon is set.
        if(0 != iconId) {
            dialog.setIcon(iconId);
        }
        dialog.setOKButton(okBtnStr, new DismissAndForwardListener(plistener));
        // Cancel here uses the layout's separate black cancel button. With a null listener that
        // button only dismisses.
        dialog.setBlackCancelButton(cencleBtnStr, null);
        
        dialog.show();
    }
    
    public static void showLogoutDialog(final Context context, final String msg,
            final View.OnClickListener listener) {
        if(dialog != null && dialog.isShowing()) {
            return;
        }
        createDialog(context);
        
        dialog.setMessage(msg);
        // Same regular cancel button as elsewhere, but with its text coloured black.
        dialog.setCancelButtonBlackText(R.string.cyberpay_common_cancel, null);
        dialog.setOKButton(R.string.cyberpay_common_ok, new DismissAndForwardListener(listener));
        
        dialog.show();
    }
    
    public static void showOneBtnDialogForErrorWithImg(final Context context, String msg) {
        // A null listener means OK only closes the dialog.
        showOneBtnDialogForErrorWithImg(context, msg, null);
    }
    
    public static void showOneBtnDialogForErrorWithImg(final Context context, String msg,
            final View.OnClickListener plistener) {
        if(dialog != null && dialog.isShowing()) {
            return;
        }
        createDialog(context);
        
        dialog.setMessage(msg);
        dialog.setIcon(R.drawable.cyberpay_popup_warn);
        dialog.setOKButton(R.string.cyberpay_common_ok, new DismissAndForwardListener(plistener));
        
        dialog.show();
    }
    
    public static void showOneBtnDialogForWranWithImg(final Context context, String msg) {
        showOneBtnDialogForWranWithImg(context, msg, null);
    }
    
    public static void showOneBtnDialogForWranWithImg(final Context context, String msg,
            final View.OnClickListener plistener) {
        if(dialog != null && dialog.isShowing()) {
            return;
        }
        createDialog(context);
        
        dialog.setMessage(msg);
        dialog.setIcon(R.drawable.cyberpay_popup_warn);
        dialog.setOKButton(R.string.cyberpay_common_ok, new DismissAndForwardListener(plistener));
        
        dialog.show();
    }
    
    public static void showOneButtonDialog(final Context context, final String msg) {
        showOneButtonDialog(context, msg, null);
    }
    
    public static void showOneButtonDialog(final Context context, final String msg,
            final View.OnClickListener listener) {
        
        if(dialog != null && dialog.isShowing()) {
            return;
        }
        
        createDialog(context);
        
        dialog.setMessage(msg);
        dialog.setOKButton(R.string.cyberpay_common_ok, new DismissAndForwardListener(listener));
        
        dialog.show();
    }

    /**
     * Wraps a caller's listener so that a click first dismisses the shared dialog, then calls the
     * wrapped listener, if any, with the clicked view.
     */
    private static class DismissAndForwardListener implements View.OnClickListener
    {
        private final View.OnClickListener listener;

        DismissAndForwardListener(View.OnClickListener listener) {
            this.listener = listener;
        }

        public void onClick(View v)
        {
            // Dismisses whichever dialog the static field holds at click time.
            DialogCreater.dialog.dismiss();
            if (this.listener != null)
                this.listener.onClick(v);
        }
    }
}
