/*
 * Every show() builds a new root view and Dialog, replacing the earlier references. It applies the
 * width, height and gravity fields to the window only after initView has run, so setters called in
 * initView take effect, while later calls wait for the next show(). findViewById and mRootView
 * need show() first, because the root is null before it.
 */
package com.garmetra.common.dialog;

import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import androidx.fragment.app.FragmentActivity;

/**
 * A dialog built from a layout: show() inflates getLayoutResId() into mRootView, runs initView()
 * (where a subclass finds its views and may set the size and gravity), then shows it. Only the
 * dialog's own buttons close it.
 */
public abstract class BaseLibDialog {
    protected View mRootView;
    private Dialog dialog;
    /**
     * Both sizes default to wrap content, and the gravity defaults to the centre.
     */
    private int dialogWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int dialogHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int gravity = Gravity.CENTER;

    public abstract int getLayoutResId();

    public abstract void initView();

    public void show(FragmentActivity activity, String tag) {
        mRootView = LayoutInflater.from(activity).inflate(getLayoutResId(), null);
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(mRootView);
        dialog.setCancelable(false);
        initView();
        dialog.show();
        // The window is sized and placed after show(), so its layout uses the values that initView
        // set.
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(dialogWidth, dialogHeight);
            window.setGravity(gravity);
        }
    }

    public void dismiss() {
        // Does nothing before the first show().
        if (dialog != null) dialog.dismiss();
    }

    public <T extends View> T findViewById(int id) {
        return mRootView.findViewById(id);
    }

    public int getDialogWidth() {
        return dialogWidth;
    }

    public void setDialogWidth(int width) {
        dialogWidth = width;
    }

    public int getDialogHeight() {
        return dialogHeight;
    }

    public void setDialogHeight(int height) {
        dialogHeight = height;
    }

    public int getGravity() {
        return gravity;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }
}
