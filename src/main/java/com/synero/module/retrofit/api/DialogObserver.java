/*
 * Observer that puts up a blocking spinner as soon as it is built and hides it once the response
 * is handled, an error arrives or the stream completes. Only code 0 counts as success. There is no
 * login redirect and no try/catch, so an exception from onHandleSuccess skips the dismissDialog at
 * the end of onNext.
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

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class DialogObserver<T> implements Observer<DataResult<T>> {

    private static final String TAG = "BaseObserver";

    private KProgressHUD mProgressHUD;
    private Context mContext;
    private Disposable mDisposable;

    protected DialogObserver(Context context) {
        this.mContext = context;
        // The spinner appears at construction, not at onSubscribe.
        showDialog();
    }

    @Override
    public void onSubscribe(Disposable d) {
        mDisposable = d;
    }

    @Override
    public void onNext(DataResult<T> dataResult) {
        // Any non-zero code, e.g. 20002, goes to onHandleError with that code as a string.
        if (dataResult.getCode() == 0) {
            onHandleSuccess(dataResult.getData());
        } else {
            onHandleError(new ErrorMsg(dataResult.getCode() + "", dataResult.getMessage()));
        }
        // Dismissed only after either handler returns, so the spinner stays up while
        // onHandleSuccess runs.
        dismissDialog();
    }

    @Override
    public void onError(Throwable e) {
        Log.e(TAG, "onError:" + e.toString());
        // Unlike BaseUploadObserver, every error's getMessage is passed on, with no IOException
        // filter.
        onHandleError(new ErrorMsg("-1", e.getMessage()));
        dismissDialog();
    }

    @Override
    public void onComplete() {
        Log.d(TAG, "onComplete");
        dismissDialog();
        // Relies on onSubscribe having run first, or mDisposable is null.
        mDisposable.dispose();
    }


    protected abstract void onHandleSuccess(T data);


    protected void onHandleError(ErrorMsg errorMsg) {
        if (!TextUtils.isEmpty(errorMsg.msg)) {
            Toast.makeText(mContext, errorMsg.msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void showDialog() {

        if (mContext != null) {
            if (mProgressHUD == null) {
                // Not cancellable; if cancelled anyway, the listener finishes the Activity, and a
                // failed cast is only logged.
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
