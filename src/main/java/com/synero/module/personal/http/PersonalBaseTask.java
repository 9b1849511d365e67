/*
 * AsyncTask base class that shows a cancellable spinner, runs the subclass's getData on a worker
 * thread, and sends the result to callbacks on the main thread. A null or empty string from
 * getData means success and leads to doSucess. Any other string is an error message and goes to
 * onStateError, then doFail. An exception from getData becomes a fixed error message. Cancelling,
 * including by dismissing the spinner, ends in doCancel.
 */
package com.synero.module.personal.http;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.kaopiz.kprogresshud.KProgressHUD;

public abstract class PersonalBaseTask extends AsyncTask<Void, Void, String> {

    /**
     * With the empty default the spinner shows no detail label.
     */
    private String preDialogMessage = "";
    protected Context mContext = null;
    private KProgressHUD mProgressHUD;

    /**
     * The message is read from resources at once, so the context must be set on the line before.
     */
    public PersonalBaseTask(int msgResId, Context context) {
        this.mContext = context;
        preDialogMessage = getString(msgResId);
    }

    public PersonalBaseTask(Context context) {
        this.mContext = context;
    }

    public PersonalBaseTask(String preDialogMessage, Context context) {
        this.preDialogMessage = preDialogMessage;
        this.mContext = context;
    }

    @Override
    protected void onPreExecute() {
        showLoading(preDialogMessage);
    }

    @Override
    protected String doInBackground(Void... unused) {
        String result = null;
        try {
            result = getData();
        } catch (Exception e) {
            e.printStackTrace();
            result = "调用数据出错，请稍后重试";
        }
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        if (!isCancelled()) {
            hideLoading();
            // TextUtils.isEmpty is true for both null and "", so either counts as success.
            if (TextUtils.isEmpty(result)) {
                doSucess();
            } else {
                // The message goes to onStateError first, then doFail runs.
                onStateError(result);
                doFail();
            }
        } else {
            doCancel();
        }
    }

    @Override
    protected void onCancelled(String result) {
        doCancel();
    }

    /**
     * 从资源中取字符串
     */
    public String getString(int resId) {
        return mContext.getResources().getString(resId);
    }

    public void showLoading(String msg) {
        // The HUD is built once and reused, so later calls only update the label and show it
        // again.
        if (mProgressHUD == null) {
            mProgressHUD = KProgressHUD.create(mContext)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(true)
                    .setAnimationSpeed(2)
                    .setDimAmount(0.5f)
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // Dismissing the spinner, for example with the back key, cancels the
                            // task with interruption. onCancelled then runs doCancel.
                            PersonalBaseTask.this.cancel(true);
                        }
                    });
        }
        // An empty or null msg leaves any label set earlier in place.
        if (msg != null && !msg.isEmpty()) {
            mProgressHUD.setDetailsLabel(msg);
        }
        mProgressHUD.show();
    }

    public void hideLoading() {
        if (mProgressHUD != null) {
            mProgressHUD.dismiss();
        }
    }

    /**
     * Contract: return null or "" on success, or an error text to show on failure.
     */
    public abstract String getData() throws Exception;

    public abstract void onStateError(String result);

    public abstract void doSucess();

    public abstract void doFail();

    /**
     * No-op by default; subclasses override it to react to cancellation.
     */
    public void doCancel() {
    }

}
