/*
 * Handles upload responses that arrive as DataResult on an RxJava Observer. onNext sends code 0 to
 * the subclass's onHandleSuccess. Codes 20002 and 21020 clear stored user info and open the login
 * route. Any other code goes to onHandleError, which toasts a non-empty message. Unlike
 * DialogObserver, nothing here shows or hides the progress HUD on its own: callers must pair
 * showObserverDialog with dismissObserverDialog. Every callback body sits in a try/catch, so
 * exceptions are printed instead of reaching the stream.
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
import com.synero.module.framework.dispatcher.Dispatcher;
import com.synero.module.framework.network.ErrorMsg;
import com.synero.module.framework.utils.UserUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class BaseUploadObserver<T> implements Observer<DataResult<T>> {

    private static final String TAG = "BaseObserver";

    /**
     * Built lazily by the first showObserverDialog call and reused by later calls.
     */
    private KProgressHUD mProgressHUD;
    private Context mContext;
    private Disposable mDisposable;

    protected BaseUploadObserver(Context context) {
        this.mContext = context;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Kept so onComplete can dispose it.
        mDisposable = d;
    }

    @Override
    public void onNext(DataResult<T> dataResult) {
        try {
            //errorcode;20002
            if (dataResult.getCode() == 0) {
                // An exception thrown by the subclass is caught below and printed; it is not
                // routed to onError or onHandleError.
                onHandleSuccess(dataResult.getData());
            } else if (dataResult.getCode() == 20002 || dataResult.getCode() == 21020) {
                // For these two codes no toast is shown; stored user info is cleared and the login
                // route is dispatched with mContext.
                UserUtils.INSTANCE.clearInfo();
                String url = "native://login/?act=index" ;
                Dispatcher.dispatch(url, mContext);
            } else {
                // The numeric code becomes a string, e.g. code 500 with message "busy" gives
                // ErrorMsg("500", "busy").
                onHandleError(new ErrorMsg(dataResult.getCode() + "", dataResult.getMessage()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable e) {
        try {
            Log.e(TAG, "onError:" + e.toString());
            // IOException "Failed to ..." errors are reported without a message
            if (e.toString().contains("java.io.IOException") && e.toString().toLowerCase().contains("Failed to".toLowerCase())) {
                onHandleError(new ErrorMsg("-1", ""));
            } else {
                onHandleError(new ErrorMsg("-1", e.getMessage()));
            }

        }catch (Exception exception){
            exception.printStackTrace();
        }
    }

    @Override
    public void onComplete() {

        try {
            Log.d(TAG, "onComplete");

            // If onSubscribe never ran, mDisposable is null and the resulting exception is caught
            // below.
            mDisposable.dispose();
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    protected abstract void onHandleSuccess(T data);


    protected void onHandleError(ErrorMsg errorMsg) {

        try {
            // Null or empty messages are skipped; subclasses may override to add handling.
            if (!TextUtils.isEmpty(errorMsg.msg)) {
                Toast.makeText(mContext, errorMsg.msg, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void showObserverDialog() {

        if (mContext != null) {
            if (mProgressHUD == null) {
                // The HUD is set non-cancellable; if it is cancelled anyway, the listener finishes
                // the hosting Activity, and a non-Activity context makes the cast throw, which is
                // only logged.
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

    /**
     * Does nothing if showObserverDialog never created the HUD.
     */
    public void dismissObserverDialog() {
        if (mContext != null) {
            if (mProgressHUD != null) {
                mProgressHUD.dismiss();
            }
        }
    }


}
