/*
 * Reactive Streams Subscriber base for Flowable sources of DataResult<T>. On subscribe it requests
 * unbounded demand. Codes 0 and 200 count as success and pass the data to onHandleSuccess. Other
 * codes and all stream errors become an ErrorMsg that the default handler toasts. Unlike the
 * Observer bases, its callbacks are not wrapped in try/catch, so exceptions from subclass handlers
 * propagate. showDialog and dismissDialog manage an optional spinner HUD that the stream callbacks
 * never touch.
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
 * 基于RxJava2 的订阅者，处理HttpResult, 可以加载Dialog
 * @param <T> DataResult<T>
 */
public abstract class BaseSubsciber<T> implements Subscriber<DataResult<T>> {
    private static final String TAG = "BaseObserver";
    private Context mContext;
    private Subscription mSubscription;
    private KProgressHUD mProgressHUD;

    protected BaseSubsciber(Context context) {
        mContext = context;
    }

    @Override
    public void onSubscribe(Subscription s) {
        mSubscription = s;
        // A Reactive Streams publisher emits nothing until demand is requested. Long.MAX_VALUE
        // asks for every item without further requests.
        s.request(Long.MAX_VALUE);
    }

    @Override
    public void onNext(DataResult<T> t) {
        // Both 0 and 200 are success. For example, code 404 gives ErrorMsg("404", message).
        if (t.getCode() != 200 && t.getCode() != 0){
            onHandleError(new ErrorMsg(t.getCode()+"", t.getMessage()));
        }else{
            onHandleSuccess(t.getData());
        }
    }

    @Override
    public void onError(Throwable e) {
        Log.e(TAG, "onError:"+e.toString());
        // Every error keeps its own message, connection failures included. A null message makes
        // TextUtils.isEmpty true, so no toast is shown.
        onHandleError(new ErrorMsg("-1", e.getMessage()));
    }

    @Override
    public void onComplete() {
        Log.d(TAG, "onComplete");
        // This throws a NullPointerException if onSubscribe was never called. Unbounded demand is
        // requested in onSubscribe.
        mSubscription.cancel();
    }

    protected abstract void onHandleSuccess(T t);

    protected void onHandleError(ErrorMsg data) {
        // Toasts only non-empty messages through the stored Context.
        if (!TextUtils.isEmpty(data.msg)) {
            Toast.makeText(mContext, data.msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void showDialog(){
        if(mContext != null){
            // Built on first call and reused. Cancelling it tries to finish the host Activity, and
            // a failed cast is only logged.
            if (mProgressHUD == null) {
                mProgressHUD = KProgressHUD.create(mContext)
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                        .setCancellable(false)
                        .setAnimationSpeed(2)
                        .setDimAmount(0.5f)
                        .setOnCancelListener(new DialogInterface.OnCancelListener(){
                            @Override
                            public void onCancel(DialogInterface dialogInterface) {
                                try{
                                    ((Activity) mContext).finish();
                                }catch (Exception e){
                                    Log.d(TAG, "((Activity)mContext).finish() "+e.toString());
                                }
                            }
                        });
            }
            mProgressHUD.show();
        }

    }
    public void dismissDialog(){
        // A no-op until showDialog has created the HUD.
        if(mContext != null && mProgressHUD != null){
            mProgressHUD.dismiss();
        }
    }
}
