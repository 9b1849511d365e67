/*
 * Subscriber that shows the progress HUD when it is constructed. It hides the HUD after onNext,
 * onError or onComplete, the same lifecycle DialogObserver follows. Success goes to the subclass
 * and other codes to onHandleError, which toasts non-empty messages.
 */
package com.synero.module.retrofit.api;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.synero.module.framework.bean.DataResult;
import com.synero.module.framework.network.ErrorMsg;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/**
 * Flowable counterpart of DialogObserver. Both 200 and 0 count as success here. onSubscribe
 * requests an unbounded number of items.
 */
public abstract class DialogSubsciber<T> implements Subscriber<DataResult<T>> {

    private static final String TAG = "BaseObserver";

    private KProgressHUD mProgressHUD;
    private Context mContext;
    /**
     * Kept so onComplete can cancel it.
     */
    private Subscription mSubscription;

    protected DialogSubsciber(Context context) {
        this.mContext = context;
        showDialog();
    }

    @Override
    public void onSubscribe(Subscription s) {
        mSubscription = s;
        // No later request calls are made, so this one request must cover every item the Flowable
        // emits.
        s.request(Long.MAX_VALUE);
    }

    @Override
    public void onNext(DataResult<T> dataResult) {
        // E.g. a code of 200 or 0 reaches onHandleSuccess; 20002 reaches onHandleError as
        // ErrorMsg("20002", message).
        if (dataResult.getCode() == 200 || dataResult.getCode() == 0) {
            onHandleSuccess(dataResult.getData());
        } else {
            onHandleError(new ErrorMsg(dataResult.getCode() + "", dataResult.getMessage()));
        }
        // Runs after either handler returns, so the HUD stays up during onHandleSuccess.
        dismissDialog();
    }

    @Override
    public void onError(Throwable e) {
        Log.e(TAG, "onError:" + e.toString());
        // The raw getMessage is used; a null message leads to no toast.
        onHandleError(new ErrorMsg("-1", e.getMessage()));
        dismissDialog();
    }

    @Override
    public void onComplete() {
        Log.d(TAG, "onComplete");
        dismissDialog();
        // Relies on onSubscribe having stored the subscription first; otherwise mSubscription is
        // null.
        mSubscription.cancel();
    }


    protected abstract void onHandleSuccess(T data);


    /**
     * No try/catch here, unlike BaseUploadObserver.
     */
    protected void onHandleError(ErrorMsg errorMsg) {
        if (!TextUtils.isEmpty(errorMsg.msg)) {
            Toast.makeText(mContext, errorMsg.msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void showDialog() {

        if (mContext != null) {
            if (mProgressHUD == null) {
                // Lazily created once and reused; the cancel listener finishes the Activity, and a
                // non-Activity context makes the cast fail, which is only logged.
                mProgressHUD = KProgressHUD.create(mContext).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                        .setCancellable(false)
                        .setAnimationSpeed(2)
                        .setDimAmount(0.5f)
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                try {
                                    ((Activity) mContext).finish();
                                } catch (Exception e) {
                                    Log.d(TAG, "((Activity)mContext).finish()" + " " + e.toString());
                                }
                            }
                        });
            }
            mProgressHUD.show();
        }
    }

    public void dismissDialog() {
        if (mContext != null) {
            if (mProgressHUD != null) {
                mProgressHUD.dismiss();
            }
        }
    }

}
